/*
 * A full CMS article record holding metadata, content, source, page and language fields, and view,
 * vote and comment counters. Equality and hashing go only by id, so hash sets and maps treat two
 * pages with the same id as one entry.
 */
package com.company.xiangmu.news.bean;

import java.io.Serializable;

public class TCmsPage implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized pages still load after compatible changes to the
	 * class, instead of failing with InvalidClassException.
	 */
	private static final long serialVersionUID = 4184166496729945943L;
	public String id;
	public Boolean is_deleted;
	public String create_time;
	public Integer page_vp;//浏览量
	public String creator_id;
	public String last_update_by;
	public String last_update_time;
	public String article_title;
	public String article_subtitle;
	public String article_title_pinyin_short;
	public String article_tags;//标签
	public Boolean article_is_recommends;//推荐
	public Integer is_collected;//是否已收藏
	public String article_content;
	public String article_from_name;
	public String article_from_link;
	public String article_thumbs_url;
	public String article_thumbs_mobile;
	public Boolean is_verified;
	public Boolean is_enable;
	public Boolean is_synced;
	public String page_decorator;
	public String page_keywords;
	public String page_desc;
	public String page_title;
	public String page_lang;
	public String catagory;
	public String pub_time;
	public String pub_user_id;
	public String pub_username;
	public Integer zan_count;//点赞数
	public Integer cai_count;//踩数
	public Integer post_count;//评论数
	public Boolean allow_post;
	@Override
	public int hashCode() {
		 
		// A null id gives 31, so every page without an id hashes alike.
		return 31 + ((id == null) ? 0 : id.hashCode());
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is compared rather than using instanceof, so a subclass instance never equals a
		// TCmsPage, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		TCmsPage other = (TCmsPage) obj;
		// Two pages that both have a null id count as equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}
