package com.company.xiangmu.my.bean;

/**
 * Every field is a String as received, including create_time. Nothing is parsed here.
 */
public class TSiteCollection extends MyBaseBean {

	public String id;// Collection任务
	public String c_id;// 信息标识
	public String c_name;// 信息名称
	public String c_url;// 链接地址
	public String c_type;// 信息分类

	public String related_user_id;// 关联用户标识
	public String create_time;// 创建时间戳
}
