// Stand-in for the Umeng analytics SDK's MobclickAgent. The analytics service is not rebuilt: each
// call is kept in calls, as its name followed by what it was handed, where tests can read it.
package com.umeng.analytics;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public static final List<List<Object>> calls = new CopyOnWriteArrayList<>();

    private static void keep(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void onResume(Context context) {
        keep("onResume", context);
    }

    public static void onPause(Context context) {
        keep("onPause", context);
    }

    public static void onPageStart(String pageName) {
        keep("onPageStart", pageName);
    }

    public static void onPageEnd(String pageName) {
        keep("onPageEnd", pageName);
    }

    public static void onProfileSignIn(String id) {
        keep("onProfileSignIn", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        keep("onProfileSignIn", provider, id);
    }

    public static void onProfileSignOff() {
        keep("onProfileSignOff");
    }

    public static void enableEncrypt(boolean enable) {
        keep("enableEncrypt", enable);
    }

    public static void onEvent(Context context, String eventId) {
        keep("onEvent", context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        keep("onEvent", context, eventId, map);
    }
}
