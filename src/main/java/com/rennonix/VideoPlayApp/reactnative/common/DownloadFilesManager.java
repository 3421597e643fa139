/*
 * Exposes to JavaScript a blocking file download that saves into a WOO folder and reports the
 * outcome through a callback. requestFile sets up a one-slot queue, starts a worker thread in
 * _downloadFile and waits on that queue. On each of its paths the worker adds exactly one result
 * map, keyed "success" with info and filePath, or "error" with info and, where a file was made,
 * destFile. After a successful download the saved file is handed to the media scanner so the
 * system media store indexes it.
 */
package com.rennonix.VideoPlayApp.reactnative.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.rennonix.VideoPlayApp.httputils.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

public class DownloadFilesManager extends ReactContextBaseJavaModule {

    public DownloadFilesManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DownloadFilesManager";
    }


    @ReactMethod
    public void requestFile(String url, ReadableMap options, Callback successCallback) {

        String path = null;
        String filename = null;
        // Both options are optional; a missing key leaves the value null, which selects the
        // default directory or a time-based file name.
        if (options.hasKey("path")) {
            path = options.getString("path");
        }

        if (options.hasKey("filename")) {
            filename = options.getString("filename");
        }

        downloadResult = new ArrayBlockingQueue(1);
        _downloadFile(url, path, filename);
        try {
            // take blocks the calling thread until the worker adds its result; if interrupted, the
            // callback is never invoked and the field stays set.
            Object ret = downloadResult.take();
            successCallback.invoke(ret);
            downloadResult = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by each requestFile call and read by the worker thread when it adds its result;
     * null before the first call and after each result is delivered.
     */
    ArrayBlockingQueue downloadResult;

    private void _downloadFile(final String url, final String path, final String filename) {
        new Thread() {
            @Override
            public void run() {
                File dest = null;
                // Directory choice: a null path gives Pictures/WOO in public external storage, and
                // "/a/b" and "/a/b/" both give "/a/b/WOO/", since the slash check only avoids a
                // doubled separator.
                if (path == null) {
                    File destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dest = new File(destDir, "WOO");
                } else if (!path.endsWith("/")) {
                    dest = new File(path + "/WOO/");
                } else {
                    dest = new File(path + "WOO/");
                }

                // An existing directory is reused; otherwise mkdirs must succeed, or the worker
                // reports an error map with no destFile.
                if (dest.exists() || dest.mkdirs()) {
                    // An empty or null filename falls back to the current time in milliseconds, as
                    // decimal text.
                    File file = new File(dest, TextUtils.isEmpty(filename) ? "" + System.currentTimeMillis() : filename);
                    // An existing file of that name is kept and passed to the download as it is.
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            WritableMap map = new WritableNativeMap();
                            map.putString("info", "无法创建下载文件" + e.getMessage());
                            map.putString("destFile", file.getAbsolutePath());
                            WritableMap res = new WritableNativeMap();
                            res.putMap("error", map);
                            downloadResult.add(res);
                            e.printStackTrace();
                            return;
                        }

                    }
                    StringBuilder suffix = new StringBuilder();
                    // download returns 0 on success, and any other value takes the error branch.
                    // Whatever it writes into suffix is added to the reported path and picks the
                    // file to scan; an empty suffix means the plain file.
                    int ret = HttpUtil.download(url, file, suffix);
                    if (ret == 0) {
                        WritableMap map = new WritableNativeMap();
                        map.putString("info", "下载成功");
                        map.putString("filePath", file.getAbsolutePath() + suffix);
                        WritableMap res = new WritableNativeMap();
                        res.putMap("success", map);
                        // The scanner connects from its constructor and is not kept; the result is
                        // added at once, without waiting for the scan.
                        new MediaScanner(getReactApplicationContext(), suffix.length() > 0 ? new File(file.getAbsolutePath() + suffix) : file);

                        downloadResult.add(res);
                    } else {
                        WritableMap map = new WritableNativeMap();
                        map.putString("info", "文件下载出错");
                        map.putString("destFile", file.getAbsolutePath());
                        WritableMap res = new WritableNativeMap();
                        res.putMap("error", map);
                        downloadResult.add(res);
                    }
                } else {
                    WritableMap map = new WritableNativeMap();
                    map.putString("info", "无法创建下载目录");
                    WritableMap res = new WritableNativeMap();
                    res.putMap("error", map);
                    downloadResult.add(res);
                }

            }
        }.start();
    }

    /**
     * Scans one file: connecting triggers onMediaScannerConnected, which requests a scan with a
     * null MIME type so the scanner infers it from the extension, and the completion callback then
     * disconnects.
     */
    class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mMs;
        private File mFile;

        public MediaScanner(Context context, File f) {
            mFile = f;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }
    }
}
