/*
 * Gives JavaScript two network calls backed by HttpAsyTaskPool: post answers through a callback
 * and get through a promise. Each call builds a new pool whose listener maps onSuccess and
 * onFailed onto the JavaScript side, then starts the request with the parameter string.
 */
package com.rennonix.VideoPlayApp.reactnative.common;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rennonix.VideoPlayApp.utils.HttpAsyTaskPool;

public class NetRequest extends ReactContextBaseJavaModule {

    public NetRequest(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NetRequest";
    }

    @ReactMethod
    public void post(String url, String param, final Callback errOrData) {

        Log.d("xxx", url + "," + param);
        HttpAsyTaskPool pool = new HttpAsyTaskPool(url, new HttpAsyTaskPool.OnResult() {
            @Override
            public void onSuccess(String data) {
                Log.d("xxx", "onsuccess=" + data);
                // Callback arguments are (0, data) on success and (status, errinfo) on failure, so
                // JavaScript checks the first argument.
                if (errOrData != null) errOrData.invoke(0, data);
            }

            @Override
            public void onFailed(int status, String errinfo) {
                Log.d("xxx", "onFailed=" + status + "," + errinfo);
                if (errOrData != null) errOrData.invoke(status, errinfo);
            }
        });
        pool.post(param);
    }

    @ReactMethod
    public void get(String url, String param, final Promise promise) {
        Log.d("xxx", url + param);
        HttpAsyTaskPool pool = new HttpAsyTaskPool(url, new HttpAsyTaskPool.OnResult() {
            @Override
            public void onSuccess(String data) {
                if (promise != null) {
                    promise.resolve(data);
                }
            }

            @Override
            public void onFailed(int status, String errinfo) {

                if (promise != null) {
                    // The reject code is the status as text, so status -1 becomes "-1", and
                    // errinfo is the message.
                    promise.reject("" + status, errinfo);
                }

            }
        });
        pool.get(param);
    }
}
