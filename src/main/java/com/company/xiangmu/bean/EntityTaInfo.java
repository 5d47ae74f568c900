/*
 * Adds a DataTaInfo payload to the success, msg, total and code that EntityBase already holds.
 */
package com.company.xiangmu.bean;

import com.company.xiangmu.bean.data.DataTaInfo;

import java.io.Serializable;

/**
 * 他人信息接口的返回结果，data为用户信息
 */
public class EntityTaInfo extends EntityBase implements Serializable {

	private DataTaInfo data;

	public DataTaInfo getData() {
		return data;
	}
}
