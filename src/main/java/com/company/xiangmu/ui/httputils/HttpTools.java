/*
 * Process-wide HTTP client: one lazily created instance that hands its own cookie store to the
 * xUtils configuration, so every request made through it shares the same cookies. clearCookies
 * empties that store on logout.
 */
package com.company.xiangmu.ui.httputils;

import com.lidroid.xutils.HttpUtils;

import java.net.CookieManager;
import java.net.CookieStore;

/**
 * 全应用共用的网络请求客户端, 保存整个进程的cookies(登录状态)
 */
public class HttpTools extends HttpUtils {

	private static HttpTools instance;
	private final CookieStore cookieStore = new CookieManager().getCookieStore();

	private HttpTools() {
		configCookieStore(cookieStore);
	}

	/**
	 * synchronized so that concurrent first calls cannot create two clients with separate cookie
	 * stores.
	 */
	public static synchronized HttpTools getInstance() {
		if (instance == null) {
			instance = new HttpTools();
		}
		return instance;
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	/** 退出登录时清除cookies */
	public void clearCookies() {
		cookieStore.removeAll();
	}
}
