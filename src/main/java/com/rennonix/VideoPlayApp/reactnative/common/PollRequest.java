/*
 * Lets JavaScript start and stop chat-message polling by sending local broadcasts, which
 * MainActivity's receiver turns into binding or unbinding ChatMsgService. That receiver acts on
 * them only while registered, which happens only in an activity that is the task root.
 */
package com.rennonix.VideoPlayApp.reactnative.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rennonix.VideoPlayApp.MainActivity;

public class PollRequest extends ReactContextBaseJavaModule {

    public PollRequest(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PollRequest";
    }


    @ReactMethod
    public void startMsgService(String url, String param, int interval) {
        Intent it = new Intent(MainActivity.ACTION_START_SERVICE);
        it.putExtra("url", url);
        it.putExtra("param", param);
        // Extra keys must match the ones MainActivity reads; the interval sent here overrides the
        // activity's 5000 default.
        it.putExtra("interval", interval);
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(it);
    }

    @ReactMethod
    public void stopMsgService() {
        Intent it = new Intent(MainActivity.ACTION_STOP_SERVICE);
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(it);
    }

}
