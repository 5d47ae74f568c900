/*
 * Reports whether the system currently has an active network that is connected.
 */
package com.company.xiangmu.ui.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetworkUtils {

	/** 有可用的网络连接时返回true */
	public static boolean checkNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
