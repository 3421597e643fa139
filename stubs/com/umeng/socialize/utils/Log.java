// Stand-in for the Umeng share SDK's Log: its debug log switch.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG;
}
