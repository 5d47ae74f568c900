// Stand-in replacement for xUtils 2 (com.lidroid.xutils), which cannot be had here.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** HTTP 请求: 在后台线程用 HttpURLConnection 发出, 结果在主线程交给回调 */
public class HttpUtils {

	private static final String BOUNDARY = "----xutils-stand-in-boundary";

	private int timeout = 15000;
	private CookieStore cookieStore = new CookieManager().getCookieStore();

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing and takes only String callbacks; xUtils' send is generic and returns an
	 * HttpHandler that can cancel the request.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// Each request gets a new thread, and only onSuccess or onFailure is called; xUtils runs
		// requests on its own thread pool and also calls onStart and onLoading.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					final HttpURLConnection conn = request(method, url, params == null ? new RequestParams() : params);
					final int code = conn.getResponseCode();
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					final String body = in == null ? "" : new String(read(in), "UTF-8");
					final String reason = conn.getResponseMessage();
					conn.disconnect();
					result = new Runnable() {
						@Override
						public void run() {
							if (code >= 200 && code < 300) {
								callBack.onSuccess(new ResponseInfo<String>(body));
							} else {
								callBack.onFailure(new HttpException(code, reason), reason);
							}
						}
					};
				} catch (final Exception e) {
					result = new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					};
				}
				handler.post(result);
			}
		}).start();
	}

	/** 发出请求并保存回复中的 cookie */
	private HttpURLConnection request(HttpMethod method, String url, RequestParams params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (String[] p : params.getQueryStringParams()) {
			query.append(query.length() == 0 ? "" : "&").append(encode(p[0])).append('=').append(encode(p[1]));
		}
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		URL u = new URL(url);
		URI uri = u.toURI();
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		StringBuilder cookies = new StringBuilder();
		for (HttpCookie c : cookieStore.get(uri)) {
			cookies.append(cookies.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
		}
		if (cookies.length() > 0) {
			conn.setRequestProperty("Cookie", cookies.toString());
		}
		if (method == HttpMethod.POST || method == HttpMethod.PUT) {
			conn.setDoOutput(true);
			byte[] body;
			if (params.hasFile()) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				body = multipart(params.getBodyParams());
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder form = new StringBuilder();
				for (Object[] p : params.getBodyParams()) {
					form.append(form.length() == 0 ? "" : "&").append(encode((String) p[0])).append('=').append(encode((String) p[1]));
				}
				body = form.toString().getBytes("UTF-8");
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		conn.getResponseCode();
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				for (String value : header.getValue()) {
					for (HttpCookie c : HttpCookie.parse(value)) {
						cookieStore.add(uri, c);
					}
				}
			}
		}
		return conn;
	}

	private static byte[] multipart(List<Object[]> bodyParams) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] p : bodyParams) {
			StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] instanceof File) {
				File file = (File) p[1];
				head.append("; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				out.write(read(new FileInputStream(file)));
			} else {
				head.append("\r\n\r\n").append(p[1]);
				out.write(head.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String encode(String s) throws IOException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
