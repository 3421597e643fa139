/*
 * Runs the network modules end to end against LocalServer. Each test sets the server's answers,
 * calls a module as JS would, and waits for the callback, promise or emitted event. It then reads
 * what the server received. Replies go into blocking queues polled for ten seconds, so a missing
 * answer shows up as null instead of a hang.
 */
package com.rennonix.VideoPlayApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.rennonix.VideoPlayApp.reactnative.common.DownloadFilesManager;
import com.rennonix.VideoPlayApp.reactnative.common.NetRequest;
import com.rennonix.VideoPlayApp.reactnative.common.PollRequest;
import com.rennonix.VideoPlayApp.utils.ChatMsgService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NetTest extends AppTestBase {
    /**
     * The value holds &, = and +, which break a form body unless URL-encoded, and URLDecoder would
     * turn a raw + into a space.
     */
    private static final String PARAM = "{\"q\":\"a&b=c+d\"}";

    @Test
    public void postAnswersEachOutcomeOfTheEnvelope() throws Exception {
        server.envelope("/ok", 0, "", "{\"a\":1}");
        server.envelope("/fail", 7, "bad", "null");
        server.answer("/junk", 200, "text/plain", "oops".getBytes());
        NetRequest net = context.getNativeModule(NetRequest.class);

        // Each answer holds the callback's arguments: the status, then the result or the info
        // text.
        assertEquals(Arrays.asList(0, "{\"a\":1}"), post(net, "/ok"));
        Map<String, String> body = form(server.requests.take().substring("POST /ok ".length()));
        assertEquals(PARAM, body.get("param"));
        String system = body.get("systemParam");
        // systemParam must carry the app's version fields in the form Utils.getSystemParam writes
        // them.
        assertTrue(system, system.contains("\"versionName\":\"1.0\"") && system.contains("\"versionCode\":1"));
        assertEquals(Arrays.asList(7, "bad"), post(net, "/fail"));
        // /missing has no answer registered, so the server sends 404 and the module reports -1.
        // /junk answers 200 with text that is not the envelope, which gives -2.
        assertEquals(Arrays.asList(-1, "网络连接异常"), post(net, "/missing"));
        assertEquals(Arrays.asList(-2, "获取数据失败"), post(net, "/junk"));
    }

    private List<Object> post(NetRequest net, String path) throws InterruptedException {
        BlockingQueue<List<Object>> answers = new LinkedBlockingQueue<>();
        net.post(server.url(path), PARAM, args -> answers.add(Arrays.asList(args)));
        // poll returns null after ten seconds, which fails the comparison instead of blocking the
        // test.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void getSendsTheQueryAndSettlesThePromise() throws Exception {
        server.envelope("/ok", 0, "", "\"done\"");
        server.envelope("/fail", 7, "bad", "null");
        NetRequest net = context.getNativeModule(NetRequest.class);

        assertEquals("resolve done", get(net, "/ok"));
        // A GET is recorded as "GET /ok?<query> " with an empty body, so the prefix is cut and the
        // trailing space trimmed before decoding.
        assertEquals(PARAM, form(server.requests.take().substring("GET /ok?".length()).trim()).get("param"));
        assertEquals("reject 7 bad", get(net, "/fail"));
    }

    private String get(NetRequest net, String path) throws InterruptedException {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        net.get(server.url(path), PARAM, new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add("resolve " + value);
            }

            @Override
            public void reject(String code, String message) {
                answers.add("reject " + code + " " + message);
            }
        });
        return answers.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Decodes a form body or query string as a server does.
     */
    private static Map<String, String> form(String encoded) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            // The limit of 2 keeps any further = inside the value, and each side is then decoded,
            // + to space and %XX to bytes.
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
        }
        return form;
    }

    @Test
    public void pollingEmitsEachResultToJsUntilStopped() throws Exception {
        server.envelope("/msgs", 0, "", "\"hi\"");
        String url = server.url("/msgs");
        // Robolectric does not create bound services: the test plays Android's part with the
        // service's own binder for the intent MainActivity binds.
        Intent bind = new Intent(activity, ChatMsgService.class).putExtra("url", url).putExtra("param", "p")
                .putExtra("interval", 200);
        ChatMsgService service = Robolectric.setupService(ChatMsgService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(activity, ChatMsgService.class), service.onBind(bind));

        PollRequest poll = context.getNativeModule(PollRequest.class);
        // The 200 ms interval matches the extra in the bound intent.
        poll.startMsgService(url, "p", 200);
        waitFor(() -> emitted(0));
        // jsCalls records each event sent to JS, and the first must be chatMsgData carrying the
        // server's result with status 0.
        assertEquals(Arrays.asList("chatMsgData", Map.of("data", "hi", "status", 0)), context.jsCalls.peek());
        // Changing the answer mid-run shows that polling keeps going and that failing statuses are
        // emitted too.
        server.envelope("/msgs", 3, "no", "null");
        waitFor(() -> emitted(3));

        poll.stopMsgService();
        // Robolectric only records the unbind, so the test calls onUnbind itself as Android would.
        waitFor(() -> shadowOf(activity.getApplication()).getUnboundServiceConnections().size() == 1);
        service.onUnbind(bind);
        // The 300 ms wait lets a poll already under way finish before the count is taken. The 600
        // ms that follow span three intervals, in which no new request may arrive.
        Thread.sleep(300);
        int requests = server.requests.size();
        Thread.sleep(600);
        waitFor(() -> true);
        assertEquals(requests, server.requests.size());
    }

    private boolean emitted(int status) {
        // Each recorded call is the event name followed by its payload map.
        return context.jsCalls.stream().anyMatch(call -> ((Map<?, ?>) call.get(1)).get("status").equals(status));
    }

    @Test
    public void downloadLandsInWooUnderItsNameAndSuffix() throws Exception {
        // Served as image/jpeg, so the saved file gets the .jpg extension.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        server.answer("/pic", 200, "image/jpeg", jpeg);
        DownloadFilesManager files = context.getNativeModule(DownloadFilesManager.class);
        File dir = new File(activity.getCacheDir(), "dl");
        // A plain file where the directory should be makes directory creation fail first.
        assertTrue(dir.createNewFile());
        assertEquals("无法创建下载目录", download(files, "/pic", dir.getPath(), "a").get("info"));
        assertTrue(dir.delete());

        String named = download(files, "/pic", dir.getPath(), "a").get("filePath");
        // Files land in a WOO folder under the given path, named after filename plus the served
        // extension.
        assertEquals(new File(dir, "WOO/a.jpg").getPath(), named);
        assertArrayEquals(jpeg, Files.readAllBytes(new File(named).toPath()));
        // A trailing slash on the path gives the same layout.
        assertEquals(new File(dir, "WOO/b.jpg").getPath(), download(files, "/pic", dir + "/", "b").get("filePath"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String unnamed = download(files, "/pic", null, null).get("filePath");
        // With neither path nor filename, the file goes into the public Pictures folder under a
        // 13-digit name.
        assertTrue(unnamed, unnamed.matches(new File(pictures, "WOO").getPath() + "/\\d{13}\\.jpg"));
        // A 404 leaves destFile as the bare name, since no type was seen to add an extension.
        assertEquals(new File(dir, "WOO/c").getPath(), download(files, "/missing", dir.getPath(), "c").get("destFile"));
        server.requests.clear();
        String info = download(files, "/pic", dir.getPath(), "none/d").get("info");
        assertTrue(info, info.startsWith("无法创建下载文件"));
        // The file can't be created inside the missing none folder, and no request reaches the
        // server.
        assertNull(server.requests.poll(1, TimeUnit.SECONDS));
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> download(DownloadFilesManager files, String path, String dir, String name)
            throws InterruptedException {
        WritableMap options = Arguments.createMap();
        if (dir != null) {
            options.putString("path", dir);
        }
        if (name != null) {
            options.putString("filename", name);
        }
        BlockingQueue<Map<String, Map<String, String>>> answers = new LinkedBlockingQueue<>();
        // requestFile runs on its own thread, as it would on JS's module thread, and its one
        // argument maps success or error to the details.
        new Thread(() -> files.requestFile(server.url(path), options,
                args -> answers.add((Map<String, Map<String, String>>) args[0]))).start();
        Map<String, Map<String, String>> answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        return answer.containsKey("success") ? answer.get("success") : answer.get("error");
    }
}
