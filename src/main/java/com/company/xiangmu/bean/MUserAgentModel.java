/*
 * A write-only bundle of client and device details. Callers set each string field, and the object
 * is then turned into JSON, where the field names become the keys. There are no getters, so the
 * values are read only through that serialization. Every field is a String, including numeric
 * values such as the SDK version, density and coordinate, so callers must convert them before
 * setting.
 */
package com.company.xiangmu.bean;

/**
 * 客户端信息，Gson转成json后作为uainfo参数上传
 */
public class MUserAgentModel {

	/**
	 * Renaming any field changes the key it uploads under.
	 */
	private String app_version;
	private String client_model;
	private String client_platform;
	private String client_sdk_version;
	private String coordinate;
	private String device_imsi;
	private String device_density;
	private String device_id;
	private String device_imei;
	private String device_mac;
	private String network_type;
	private String operator_code;

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setClient_model(String client_model) {
		this.client_model = client_model;
	}

	public void setClient_platform(String client_platform) {
		this.client_platform = client_platform;
	}

	public void setClient_sdk_version(String client_sdk_version) {
		this.client_sdk_version = client_sdk_version;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setDevice_imsi(String device_imsi) {
		this.device_imsi = device_imsi;
	}

	public void setDevice_density(String device_density) {
		this.device_density = device_density;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_imei(String device_imei) {
		this.device_imei = device_imei;
	}

	public void setDevice_mac(String device_mac) {
		this.device_mac = device_mac;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}
}
