package com.rennonix.VideoPlayApp.utils;

/**
 * Shared static settings. The version code, version name and device identifiers start as 0 or null
 * until assigned. The remaining strings are the app id and secret for WeChat, QQ and Sina Weibo
 * sharing.
 */
public class Const {
    public static int VERSIONCODE;
    public static String VERSIONNAME;
    public static String IMEI;
    public static String MAC;


    public static final String WX_APP_ID="YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET="YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET="YOUR_QQ_APP_SECRET";
    public static final String SINA_APP_ID="YOUR_SINA_APP_ID";
    public static final String SINA_APP_SECRET="YOUR_SINA_APP_SECRET";
}
