/*
 * Names the current connection for the user-agent string. Mobile subtypes are grouped into 2G, 3G
 * or 4G, other connection types use the system type name, and the result is an empty string when
 * nothing is connected.
 */
package com.company.xiangmu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型的名字, 放入用户代理信息
 */
public class NetworkUtil {

	/** WIFI、2G、3G、4G, 其它连接用系统的类型名, 没有网络时为空串 */
	public static String getNetWorkTypeName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any non-mobile connection, for example Wi-Fi, skips the subtype table and returns the
		// system's own type name.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return info.getTypeName();
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		// A mobile subtype that is not listed above, including an unknown one, falls back to the
		// system type name rather than a generation label.
		default:
			return info.getTypeName();
		}
	}
}
