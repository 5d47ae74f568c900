package com.company.xiangmu.login.bean;

/**
 * 登录、注册、激活等接口的返回：{success, msg, code}，code为3表示账号还未绑定手机
 */
public class LoginBean {

	private boolean success;
	private String msg;
	private int code;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public int getCode() {
		return code;
	}
}
