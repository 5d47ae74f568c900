// Stand-in replacement for xUtils 2 (com.lidroid.xutils), which cannot be had here.
package com.lidroid.xutils.exception;

/** 网络请求失败: 连接出错或非 2xx 状态码 */
public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
