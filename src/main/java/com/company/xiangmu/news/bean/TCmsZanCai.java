/*
 * A single vote record: the item it targets, the voting user's id, name and nickname, the time,
 * the client IP and user agent, a type label, and the Boolean is_zanorcai. Every field is private
 * and reached only through its own getter and setter. Each of these is a plain read or write, with
 * no checks or conversion, so a missing value stays null.
 */
package com.company.xiangmu.news.bean;

import java.io.Serializable;

public class TCmsZanCai  implements Serializable{
	/**
	 * A fixed version id keeps serialized votes readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1555235549680510566L;
	private String id;
	private String related_id;
	private String related_user_id;
	private String related_user_name;
	private String related_user_nickname;
	private String zan_time;
	private String related_type;//类型
	
	/**
	 * Being a boxed Boolean, an unset value comes back as null from getIs_zanorcai, and a caller
	 * that unboxes it gets a NullPointerException.
	 */
	private Boolean is_zanorcai;//赞或踩
	
	private String client_ip;
	
	private String user_agent;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRelated_id() {
		return related_id;
	}
	public void setRelated_id(String related_id) {
		this.related_id = related_id;
	}
	public String getRelated_user_id() {
		return related_user_id;
	}
	public void setRelated_user_id(String related_user_id) {
		this.related_user_id = related_user_id;
	}
	public String getRelated_user_name() {
		return related_user_name;
	}
	public void setRelated_user_name(String related_user_name) {
		this.related_user_name = related_user_name;
	}
	public String getRelated_user_nickname() {
		return related_user_nickname;
	}
	public void setRelated_user_nickname(String related_user_nickname) {
		this.related_user_nickname = related_user_nickname;
	}
	public String getZan_time() {
		return zan_time;
	}
	public void setZan_time(String zan_time) {
		this.zan_time = zan_time;
	}
	public Boolean getIs_zanorcai() {
		return is_zanorcai;
	}
	public void setIs_zanorcai(Boolean is_zanorcai) {
		this.is_zanorcai = is_zanorcai;
	}
	public void setUser_agent(String user_agent) {
		this.user_agent = user_agent;
	}
	public String getUser_agent() {
		return user_agent;
	}
	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}
	public String getClient_ip() {
		return client_ip;
	}
	public void setRelated_type(String related_type) {
		this.related_type = related_type;
	}
	public String getRelated_type() {
		return related_type;
	}
	
}
