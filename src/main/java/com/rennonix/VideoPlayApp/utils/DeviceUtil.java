/*
 * Static helpers that read device and package details: the telephony device id, the app's version
 * name and code, and the wlan0 MAC address read from sysfs.
 */
package com.rennonix.VideoPlayApp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DeviceUtil {


	public static String getDeviceID(Context context) {
		String deviceToken = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// On a null or empty id the same lookup runs once more, and its result is returned as is,
		// possibly null.
		if (deviceToken == null || deviceToken.length() <= 0) {
			deviceToken = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		return deviceToken;
	}

	public static String[] getVersionName(Context context) {
		// Index 0 holds the version name and index 1 the version code as text; both keep the
		// {"未知", "0"} defaults if the package lookup fails.
		String[] versionArr = { "未知", "0" };
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionArr[0] = packInfo.versionName;
			versionArr[1] = packInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionArr;
	}

	public static String getMacAddress() {
		String str = "";
		String macSerial = null;
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Keeps only the first output line, trimmed. Returns null if there is no output or the
			// command fails with an IOException.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}
}
