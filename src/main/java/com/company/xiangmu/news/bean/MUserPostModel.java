/*
 * One comment as RecentDiscussAdapter shows it: the poster and avatar, the page it belongs to, and
 * its id, time, text and vote counts.
 */
package com.company.xiangmu.news.bean;

import com.company.xiangmu.my.bean.MyBaseBean;

public class MUserPostModel extends MyBaseBean{
	public String post_user_id;
	public String post_user_nickname;
	public String post_user_avatar_url;
	public String post_user_signature;
	public String post_page_id;
	public String post_page_title;
	public String post_id;
	public String post_time;
	public String post_content;
	/**
	 * RecentDiscussAdapter adds one to zan_count or cai_count after a successful vote.
	 */
	public Integer zan_count;
	public Integer cai_count;
	/**
	 * 本次在列表里投的票："good" 赞，"bad" 踩，没投为 null；不来自服务器。适配器绑定行时据此画投票图标。
	 */
	public transient String voted;

}
