/*
 * Holds an id and the one MSimplePageModel it refers to.
 */
package com.company.xiangmu.news.bean;

import com.company.xiangmu.my.bean.MyBaseBean;

/*
 * 收藏页面对应的
 */
public class MColletionPageModel extends MyBaseBean{
	public String id;
	public MSimplePageModel page;

}
