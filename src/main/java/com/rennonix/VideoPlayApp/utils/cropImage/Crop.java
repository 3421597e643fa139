/*
 * Drives the flow through a chain of startActivityForResult calls. takePhoto or pickImage starts
 * the first activity, onActivityResult turns its result into a crop request, and the crop's result
 * starts the upload. The photo and the cropped image pass between steps only as the fixed files
 * photo.jpg and crop.jpg in the external cache, so the names used in takePhoto, crop,
 * onActivityResult and upload must stay in step.
 */
package com.rennonix.VideoPlayApp.utils.cropImage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.rennonix.VideoPlayApp.httputils.HttpRequest;
import com.rennonix.VideoPlayApp.httputils.HttpUtil;
import com.rennonix.VideoPlayApp.reactnative.common.PhotoPicker;
import com.rennonix.VideoPlayApp.utils.HttpAsyTaskPool;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes a photo or picks one from the gallery, has the system crop it to a square and uploads the
 * cropped image for PhotoPicker, which puts uid, retType and url on its mInputQueue before a flow
 * starts. Every flow ends with exactly one map on PhotoPicker.mResultQueue: status 0 with the
 * server's result, or a failing status with info.
 */
public class Crop {
    /**
     * onActivityResult claims only these three codes, so they must differ from the codes other
     * components use with the same activity.
     */
    public static final int REQUEST_CAMERA = 6701;
    public static final int REQUEST_PICK = 6702;
    public static final int REQUEST_CROP = 6703;

    /**
     * PhotoPicker answers -5 and -6 itself, and an upload fails with -1, -2 or the server's code.
     */
    public static final int STATUS_CANCEL = -7;
    public static final int STATUS_NO_CROP = -8;

    private final Activity activity;

    /**
     * getInstance builds a new Crop on each call. An instance holds only the activity, so all flow
     * state lives in the cache files and PhotoPicker's queues.
     */
    private Crop(Activity activity) {
        this.activity = activity;
    }

    public static Crop getInstance(Activity activity) {
        return new Crop(activity);
    }

    public static void takePhoto(Activity activity) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file(activity, "photo.jpg")));
        activity.startActivityForResult(it, REQUEST_CAMERA);
    }

    /**
     * Throws ActivityNotFoundException where no gallery can start.
     */
    public static void pickImage(Activity activity) {
        Intent it = new Intent(Intent.ACTION_PICK);
        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(it, REQUEST_PICK);
    }

    /**
     * Returns false for a request code that is not one of Crop's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK && requestCode != REQUEST_CROP) {
            return false;
        }
        // Any result other than OK, whether from the camera, the gallery or the crop, ends the
        // flow with one cancel answer and no upload.
        if (resultCode != Activity.RESULT_OK) {
            answer(STATUS_CANCEL, "info", "已取消");
        } else if (requestCode == REQUEST_CROP) {
            upload();
        } else {
            // The camera leaves its image in the file it was given rather than in data, so this
            // branch rereads photo.jpg; the gallery branch takes the chosen Uri from data.
            crop(requestCode == REQUEST_CAMERA ? Uri.fromFile(file(activity, "photo.jpg")) : data.getData());
        }
        return true;
    }

    private void crop(Uri source) {
        Intent it = new Intent("com.android.camera.action.CROP");
        it.setDataAndType(source, "image/*");
        // Asks for a 1:1 crop. With return-data false, the crop app writes its image to
        // EXTRA_OUTPUT instead of returning a bitmap, and that file is where upload reads it.
        it.putExtra("crop", "true");
        it.putExtra("aspectX", 1);
        it.putExtra("aspectY", 1);
        it.putExtra("return-data", false);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file(activity, "crop.jpg")));
        try {
            activity.startActivityForResult(it, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            answer(STATUS_NO_CROP, "info", "没有检测到裁剪程序");
        }
    }

    /**
     * Posts the cropped image off the main thread, with the inputs in the order PhotoPicker put them.
     */
    private void upload() {
        final Map<String, String> fields = new LinkedHashMap<>();
        // The three polls must match PhotoPicker's offers in order: uid, retType, then url. The
        // LinkedHashMap keeps uid ahead of retType in the body.
        fields.put("uid", String.valueOf(PhotoPicker.mInputQueue.poll()));
        fields.put("retType", String.valueOf(PhotoPicker.mInputQueue.poll()));
        final HttpRequest request = new HttpRequest(String.valueOf(PhotoPicker.mInputQueue.poll()));
        request.setConnectTimeout(20000);
        request.setReadTimeout(30000);
        final File image = file(activity, "crop.jpg");
        // HttpUtil.upload blocks, so it runs on a new thread rather than the thread that delivers
        // activity results.
        new Thread() {
            @Override
            public void run() {
                HttpAsyTaskPool.onResponse(HttpUtil.upload(request, fields, image), new HttpAsyTaskPool.OnResult() {
                    @Override
                    public void onSuccess(String response) {
                        answer(0, "result", response);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        answer(errorCode, "info", errorInfo);
                    }
                });
            }
        }.start();
    }

    private static File file(Context context, String name) {
        // Gives the same path for a given name on every call, which is how each step finds the
        // file the previous step wrote.
        return new File(context.getExternalCacheDir(), name);
    }

    private static void answer(int status, String key, String value) {
        // Each answer map holds status plus exactly one of result or info.
        WritableMap map = new WritableNativeMap();
        map.putInt("status", status);
        map.putString(key, value);
        PhotoPicker.mResultQueue.offer(map);
    }
}
