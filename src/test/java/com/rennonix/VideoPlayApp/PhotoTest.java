/*
 * Plays the camera, gallery and crop apps through Robolectric's record of started activities. next
 * waits until PhotoPicker's thread starts an activity, the test answers it with receiveResult, and
 * cropTo writes the cropped bytes where the crop intent asks. The upload then reaches LocalServer,
 * and PhotoPicker's callback drops the final map into a queue.
 */
package com.rennonix.VideoPlayApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.facebook.react.bridge.Callback;
import com.rennonix.VideoPlayApp.reactnative.common.PhotoPicker;
import com.rennonix.VideoPlayApp.utils.cropImage.Crop;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The test answers each started activity as the camera, gallery and crop apps would.
 */
public class PhotoTest extends AppTestBase {

    @Test
    public void takePhotoCropsAndUploads() throws Exception {
        // Registers MediaProvider under the media authority, so provider calls made around the
        // camera step reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Cleared first, so the last assertion proves that no crop result was passed to the share
        // SDK.
        UMShareAPI.get(activity).results.clear();
        server.envelope("/up", 0, "", "\"image-url\"");
        BlockingQueue<Object> answers = call(true);
        IntentForResult camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No data intent comes back, as with a camera that wrote to EXTRA_OUTPUT, so Crop reads
        // photo.jpg.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = next();
        // The crop must start on the same path that was handed to the provider.
        assertEquals(MediaProvider.scanned, crop.intent.getData().getPath());
        cropTo(crop, "cropped-jpeg");

        assertEquals(Map.of("status", 0, "result", "image-url"), answers.poll(10, TimeUnit.SECONDS));
        String upload = server.requests.take();
        // (?s) lets . span lines; uid must come before retType, and the cropped bytes must appear
        // in the body.
        assertTrue(upload, upload.matches("(?s)POST /up .*name=\"uid\"\r\n\r\nu1\r\n.*name=\"retType\"\r\n\r\n2\r\n.*cropped-jpeg.*"));
        assertTrue(UMShareAPI.get(activity).results.isEmpty());
    }

    /**
     * Android's media provider, as far as a camera intent needs it: Android hands an app that
     * targets an old SDK a content Uri for its file Uri, which scan_file gives.
     */
    public static class MediaProvider extends ContentProvider {
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Keeps the path it was handed, so the test can compare it with the crop's source.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider ready, and the other overrides return empty
            // values.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickPhotoCropsAndUploadsOrAnswersItsCancel() throws Exception {
        // The upload gets a failing envelope, so the answer carries its status and its reason as
        // info.
        server.envelope("/up", 9, "too big", "null");
        BlockingQueue<Object> answers = call(false);
        IntentForResult pick = next();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        IntentForResult crop = next();
        // The crop source must be exactly the Uri the gallery returned.
        assertEquals(chosen, crop.intent.getData());
        cropTo(crop, "cropped-jpeg");
        assertEquals(Map.of("status", 9, "info", "too big"), answers.poll(10, TimeUnit.SECONDS));

        answers = call(false);
        // The pick is cancelled before any crop starts.
        shadowOf(activity).receiveResult(next().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Crop.STATUS_CANCEL, ((Map<?, ?>) answers.poll(10, TimeUnit.SECONDS)).get("status"));

        // From here on, an intent no activity can handle throws, so starting the gallery fails and
        // PhotoPicker answers -6 straight away.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(Map.of("status", -6, "info", "没有检测到相册"), call(false).poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void resultsThatAreNotCropsGoToTheShareSdk() {
        Intent data = new Intent();
        // 10103 is none of Crop's codes, so MainActivity passes the result on.
        activity.onActivityResult(10103, Activity.RESULT_OK, data);
        List<List<Object>> results = UMShareAPI.get(activity).results;
        assertEquals(Arrays.asList(10103, Activity.RESULT_OK, data), results.get(results.size() - 1));
    }

    /**
     * Calls PhotoPicker on a thread of its own, as JS's module thread does.
     */
    private BlockingQueue<Object> call(boolean camera) {
        PhotoPicker picker = context.getNativeModule(PhotoPicker.class);
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // Only the first argument is kept, because PhotoPicker answers with one map.
        Callback callback = args -> answers.add(args[0]);
        new Thread(() -> {
            if (camera) {
                // uid u1 and retType 2 are the values the upload regex expects.
                picker.takePhotoAndUpload(server.url("/up"), "u1", 2, callback);
            } else {
                picker.pickPhotoAndUpload(server.url("/up"), "u1", 2, callback);
            }
        }).start();
        return answers;
    }

    private IntentForResult next() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Taking the intent removes it, so the following call waits for the next one.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void cropTo(IntentForResult crop, String image) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes to the path the crop intent names, which Crop then uploads as crop.jpg.
        Files.write(Paths.get(output.getPath()), image.getBytes());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }
}
