/*
 * Device and app information for requests. Most methods return an empty string instead of null,
 * and the try-blocks also turn a missing permission into an empty string.
 */
package com.company.xiangmu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具，取不到(无权限等)时返回""
 */
public class Tools {

	/** 屏幕密度 */
	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** 应用版本名 */
	public static String getVersionName(Context context) {
		try {
			// A NameNotFoundException for the app's own package yields an empty string.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 手机型号 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	/** 系统SDK版本 */
	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** 最后已知位置 "经度,纬度" */
	public static String getLonLat(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Prefers the network provider's last fix and falls back to GPS. Both are cached
			// fixes, so neither call waits for a new position.
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// The longitude comes first, as in "lon,lat". An empty string means neither provider
			// had a fix.
			return location == null ? "" : location.getLongitude() + "," + location.getLatitude();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return nonNull(getTelephony(context).getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		// Uses Settings.Secure.ANDROID_ID, which needs no telephony permission.
		return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getIMEI(Context context) {
		try {
			return nonNull(getTelephony(context).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			// Gets WifiManager through the application context. A null connection info gives an
			// empty string.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			return info == null ? "" : nonNull(info.getMacAddress());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 运营商代码(MCC+MNC) */
	public static String getOperators(Context context) {
		// This call has no try-block, so a missing SIM only yields an empty string through
		// nonNull.
		return nonNull(getTelephony(context).getSimOperator());
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
