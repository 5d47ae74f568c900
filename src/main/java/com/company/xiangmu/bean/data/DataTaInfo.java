/*
 * Another user's avatar address, nickname and signature, as read-only strings; this is the data
 * field of EntityTaInfo.
 */
package com.company.xiangmu.bean.data;

import java.io.Serializable;

/**
 * 他人信息：头像、昵称、签名
 */
public class DataTaInfo implements Serializable {

	private String user_avatar;
	private String nickname;
	private String user_signature;

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUser_signature() {
		return user_signature;
	}
}
