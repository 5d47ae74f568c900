/*
 * Holds the success flag, message, total and code shared by API responses; there are no setters,
 * so only reflection-based parsing fills the fields.
 */
package com.company.xiangmu.bean;

import java.io.Serializable;

/**
 * 接口返回的公共字段
 */
public class EntityBase implements Serializable {

	private boolean success;
	private String msg;
	private int total;
	private int code;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public int getTotal() {
		return total;
	}

	public int getCode() {
		return code;
	}
}
