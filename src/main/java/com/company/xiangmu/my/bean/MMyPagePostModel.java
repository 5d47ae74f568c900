/*
 * Private fields for one post's id, page, content and time, with no accessors.
 */
package com.company.xiangmu.my.bean;

import com.company.xiangmu.news.bean.MSimplePageModel;

public class MMyPagePostModel {

	private String id;
	private MSimplePageModel page;
	private String post_content;
	private String post_time;
}
