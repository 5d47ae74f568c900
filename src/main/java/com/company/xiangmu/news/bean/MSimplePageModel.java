/*
 * An article summary reused by categories, collections and both news responses. Its Boolean and
 * Integer fields are boxed, so each may be null.
 */
package com.company.xiangmu.news.bean;

import com.company.xiangmu.my.bean.MyBaseBean;

public class MSimplePageModel extends MyBaseBean{
	public String id;
	public String article_title;
	public String article_subtitle;
	public String article_thumbs_mobile;
	public String pub_username;
	public String pub_time;
	public Boolean allow_post;
	public String article_content;
	public Integer post_count;
	public Boolean article_is_recommends;
	public Integer is_collected;

}
