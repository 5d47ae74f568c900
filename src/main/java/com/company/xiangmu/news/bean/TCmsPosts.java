/*
 * A comment record with its poster, target page, timing, client details, status, content and vote
 * counts.
 */
package com.company.xiangmu.news.bean;

import java.io.Serializable;

/*
 * 最新评论实体
 * 
 */
public class TCmsPosts implements Serializable {
	/**
	 * Though public, this still acts as the serialization version id, because Java only needs it
	 * to be a static final long.
	 */
	public static final long serialVersionUID = 5775167498823475811L;
	public String id;// id
	public String related_page_name;
	public String post_user_id;
	public String post_user_nickname;// 评论人
	public String related_id;
	public String post_time;//评论时间
	public String post_client_ip;
	public String post_last_edit_time;//最后编辑时间
	public String post_from;//来源
	public Boolean post_status;
	public String post_content;
	public Integer zan_count;
	public Integer cai_count;
	public String user_agent;
	 
}
