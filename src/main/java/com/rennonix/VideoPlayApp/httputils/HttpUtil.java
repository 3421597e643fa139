/*
 * Sends requests on the calling thread and blocks until they finish. httpPost, httpGet and upload
 * each only build a URL, a content type and a byte body, then hand off to send. send applies the
 * request's timeouts and headers, writes the body and reads the reply. download opens its own
 * connection and streams the reply straight into a file. copy is the single stream loop for all of
 * them and closes both ends, so callers never close the streams they pass to it, and every
 * IOException becomes code -1 instead of being thrown.
 */
package com.rennonix.VideoPlayApp.httputils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP through HttpURLConnection. A request that gets no answer gives a response with code
 * -1, never null.
 */
public class HttpUtil {
    /**
     * Marks each part of an upload body, and the same text goes into the Content-Type header, so
     * both must come from this one constant.
     */
    private static final String BOUNDARY = "----VideoPlayAppBoundary";

    /**
     * Sends parasStr as the form body.
     */
    public static HttpResponse httpPost(HttpRequest request) {
        // A null parasStr becomes an empty body, so a POST always carries a body and send always
        // turns on output for it.
        String paras = request.getParasStr() == null ? "" : request.getParasStr();
        return send(request, request.getUrl(), "application/x-www-form-urlencoded", paras.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends parasStr, already URL-encoded, as the query string.
     */
    public static HttpResponse httpGet(HttpRequest request) {
        String url = request.getUrl();
        // TextUtils.isEmpty treats null and "" alike, so in either case the URL goes out
        // unchanged, with no trailing "?".
        if (!TextUtils.isEmpty(request.getParasStr())) {
            url += "?" + request.getParasStr();
        }
        // A null body keeps send from opening an output stream, so the connection stays a GET.
        return send(request, url, null, null);
    }

    /**
     * Sends fields and file as a multipart/form-data POST, the file under the name "file".
     */
    public static HttpResponse upload(HttpRequest request, Map<String, String> fields, File file) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
            }
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            // copy closes both the file stream and body, but closing a ByteArrayOutputStream has
            // no effect, so the closing boundary can still be written after it.
            copy(new FileInputStream(file), body);
            body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable file ends here with code -1, and nothing is sent.
            return new HttpResponse(-1, e.getMessage());
        }
        return send(request, request.getUrl(), "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
    }

    /**
     * Writes the body served at url into file and returns 0, or returns the failing status code, or
     * -1 when no answer came. Where file's name has no extension and the served type has a known
     * one, the file is renamed to its name plus that extension, which is appended to suffix.
     */
    public static int download(String url, File file, StringBuilder suffix) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return code;
            }
            // The whole body is written before the type is read, so if the rename fails the data
            // still sits in file under its old name.
            copy(connection.getInputStream(), new FileOutputStream(file));
            String type = connection.getContentType();
            String extension = type == null ? null
                    : MimeTypeMap.getSingleton().getExtensionFromMimeType(type.split(";")[0].trim());
            if (!file.getName().contains(".") && !TextUtils.isEmpty(extension)) {
                // renameTo leaves the File object pointing at the old path, so callers learn the
                // new name only through suffix.
                if (!file.renameTo(new File(file.getPath() + "." + extension))) {
                    return -1;
                }
                suffix.append('.').append(extension);
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static HttpResponse send(HttpRequest request, String url, String contentType, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // -1 means the request set no timeout, and the connection then keeps its default.
            if (request.getConnectTimeout() != -1) {
                connection.setConnectTimeout(request.getConnectTimeout());
            }
            if (request.getReadTimeout() != -1) {
                connection.setReadTimeout(request.getReadTimeout());
            }
            if (contentType != null) {
                // Content-Type is set before the request's own properties, so a property with that
                // name replaces it.
                connection.setRequestProperty("Content-Type", contentType);
            }
            Map<String, String> properties = request.getRequestProperties();
            for (Map.Entry<String, String> property : properties.entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request and waits for the status line, so an unreachable
            // host throws here and the result becomes -1.
            int code = connection.getResponseCode();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            // Only a 200 answer has its body read, so any other code comes back with an empty
            // body.
            if (code == HttpURLConnection.HTTP_OK) {
                copy(connection.getInputStream(), response);
            }
            return new HttpResponse(code, response.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return new HttpResponse(-1, e.getMessage());
        }
    }

    /**
     * Copies in to out and closes both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream, and a short read writes just the count it
            // got.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The finally block closes both streams even when a read or write throws, before the
            // exception reaches the caller.
            in.close();
            out.close();
        }
    }
}
