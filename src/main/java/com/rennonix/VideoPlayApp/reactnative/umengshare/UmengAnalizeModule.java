/*
 * Exposes analytics calls to React Native JavaScript under the module name UmengAnalytics. Each
 * bridge method passes its arguments straight to MobclickAgent. Page start and end calls are
 * paired by page name, and sign-in and sign-off bracket a user profile. Events are sent with or
 * without string attributes, tied to whatever activity is current when the call arrives.
 */
package com.rennonix.VideoPlayApp.reactnative.umengshare;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalizeModule extends ReactContextBaseJavaModule {
    public UmengAnalizeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UmengAnalytics";
    }

    @ReactMethod
    public void onPageStart(String pagename) {
        MobclickAgent.onPageStart(pagename);
    }

    @ReactMethod
    public void onPageEnd(String pagename) {
        MobclickAgent.onPageEnd(pagename);
    }

    @ReactMethod
    public void onProfileSignIn(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    @ReactMethod
    public void onProfileSignInWithOthers(String platform, String id) {
        MobclickAgent.onProfileSignIn(platform, id);
    }

    @ReactMethod
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @ReactMethod
    public void enableEncrypt(boolean enable) {
        MobclickAgent.enableEncrypt(enable);
    }

    @ReactMethod
    public void onEvent(String eventid) {
        MobclickAgent.onEvent(getCurrentActivity(), eventid);
    }

    /**
     * Copies the JS object into a string map key by key, reading every value with getString, so
     * each value is expected to be a string. For example, {"type":"movie"} is sent as type=movie
     * under the given event id.
     */
    @ReactMethod
    public void onEventWithData(String eventid, ReadableMap readableMap) {
        Map<String, String> map = new HashMap<>();
        ReadableMapKeySetIterator it = readableMap.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            map.put(key, readableMap.getString(key));
        }
        MobclickAgent.onEvent(getCurrentActivity(), eventid,map);
    }
}
