/*
 * Record of one organization, adding id, uid, name, active flag, content, thumbnail and its list
 * of MSimplePageModel pages to the fields of MyBaseBean.
 */
package com.company.xiangmu.shoolYard.bean;

import com.company.xiangmu.my.bean.MyBaseBean;
import com.company.xiangmu.news.bean.MSimplePageModel;

import java.util.List;

public class ShoolYardList extends MyBaseBean {

	/**
	 * 单个机构
	 */
	public String id;
	public String uid;
	public String name;//名称
	public Boolean is_active;
	public String content;
	public List<MSimplePageModel> pages;
	public String thumb;
}
