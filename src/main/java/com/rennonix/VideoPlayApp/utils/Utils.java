/*
 * Stateless static helpers. One asks ConnectivityManager about the active network; the other turns
 * the device fields kept in Const into the JSON string that requests send as systemParam.
 */
package com.rennonix.VideoPlayApp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Whether a network is connected now.
     */
    public static boolean networkCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected. A network that is still connecting counts as false.
        return info != null && info.isConnected();
    }

    /**
     * The system part of every request: the device and version fields that MainApplication puts
     * in Const at start, as JSON. A field that is still null is left out.
     */
    public static String getSystemParam() {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", Const.IMEI);
            json.put("mac", Const.MAC);
            json.put("versionName", Const.VERSIONNAME);
            json.put("versionCode", Const.VERSIONCODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
