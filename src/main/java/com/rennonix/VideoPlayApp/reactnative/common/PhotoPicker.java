/*
 * Lets JavaScript take or pick a photo for upload, handing inputs to the crop flow through static
 * queues and waiting for one result. takePhotoAndUpload and pickPhotoAndUpload each refill
 * mInputQueue, create a fresh one-slot mResultQueue and then start Crop's camera or gallery
 * screen. If Crop throws, the callback gets a status map at once: -5 on the camera path and -6 on
 * the gallery path. Otherwise the result found on mResultQueue is passed on to JavaScript.
 */
package com.rennonix.VideoPlayApp.reactnative.common;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.rennonix.VideoPlayApp.utils.cropImage.Crop;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 拍照或选择照片
 */
public class PhotoPicker extends ReactContextBaseJavaModule {
    /**
     * Static so code outside this module can reach them. Inputs go in as uid, retType and url, in
     * that order, and the caller waits for one object on mResultQueue.
     */
    public static ArrayBlockingQueue mInputQueue;

    /**
     * Holds a fresh one-slot queue from the start of each take or pick call until its result is
     * taken, then null.
     */
    public static ArrayBlockingQueue mResultQueue;

    public PhotoPicker(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PhotoPicker";
    }

    /**
     * Starts the named class within the current activity's package, using the given request code;
     * a null current activity makes this throw NullPointerException.
     */
    public void startActivityForResult(String component, int reqcode, Callback onActivityResult) {
        Intent it = new Intent();
        it.setClassName(getCurrentActivity(), component);
        getCurrentActivity().startActivityForResult(it, reqcode);
    }


    @ReactMethod
    public void takePhotoAndUpload(String url, String uid, int retType, Callback jscallback) {

        // Capacity 3 matches the three adds; a fourth add would throw IllegalStateException.
        mInputQueue = new ArrayBlockingQueue(3);
        mInputQueue.add(uid);
        mInputQueue.add(retType);
        mInputQueue.add(url);
        // Created before Crop starts, so the result slot exists before the crop flow can deliver
        // anything.
        mResultQueue = new ArrayBlockingQueue(1);
        boolean err = false;
        try {
            // Any exception from Crop sets err, so JavaScript gets the -5 map instead of a
            // blocking wait.
            Crop.takePhoto(getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
            err = true;
        }

        if (jscallback != null) {
            try {
                if (!err) {
                    // Blocks until a result is put on mResultQueue, then clears the field. With a
                    // null jscallback there is no wait and the queue stays set.
                    Object ret = mResultQueue.take();
                    mResultQueue = null;
                    jscallback.invoke(ret);
                } else {
                    WritableMap map = new WritableNativeMap();
                    map.putInt("status", -5);
                    map.putString("info", "没有检测到照相机");
                    jscallback.invoke(map);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void pickPhotoAndUpload(String url, String uid, int retType, Callback jscallback) {

        mInputQueue = new ArrayBlockingQueue(3);
        mInputQueue.add(uid);
        mInputQueue.add(retType);
        mInputQueue.add(url);
        mResultQueue = new ArrayBlockingQueue(1);
        boolean err = false;
        try {
            Crop.pickImage(getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
            err = true;
        }
        if (jscallback != null) {
            try {
                if (!err) {
                    Object ret = mResultQueue.take();
                    mResultQueue = null;
                    jscallback.invoke(ret);
                } else {
                    WritableMap map = new WritableNativeMap();
                    // -6 marks a gallery failure, as opposed to the camera's -5; both maps carry
                    // status and info.
                    map.putInt("status", -6);
                    map.putString("info", "没有检测到相册");
                    jscallback.invoke(map);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Key-value pair whose equality depends only on the key. Pairs with the same k but different v
     * are equal, and a pair with a null k equals nothing, itself included. As an inner class, it
     * needs a PhotoPicker instance to be constructed.
     */
    public class K_V {
        public String k;
        public Object v;

        public K_V(String k, Object v) {
            this.k = k;
            this.v = v;
        }

        @Override
        public boolean equals(Object o) {
            if (null != o && o instanceof K_V) {
                K_V tmp = (K_V) o;
                return null != k && k.equals(tmp.k);
            }
            return false;
        }
    }
}
