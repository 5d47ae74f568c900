/*
 * A home-page article summary whose fields are all strings. MSimplePageModel types allow_post,
 * post_count, is_collected and the recommend flag as Boolean or Integer instead.
 */
package com.company.xiangmu.news.bean;

import com.company.xiangmu.my.bean.MyBaseBean;

public class MSimpleHomePageModel extends MyBaseBean{
	public String id;
	public String article_title;
	public String article_subtitle;
	public String article_thumbs_mobile;
	public String catagory_id;
	public String catagory_name;
	public String pub_username;
	public String pub_time;
	public String allow_post;
	public String article_content;
	public String post_count;
	public String article_is_recommends;
	public String is_collected;

}
