/*
 * A response wrapper with code, msg and success as strings, and the page summaries under data.
 */
package com.company.xiangmu.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 根据分类id获取文章列表
 * 
 */
 public class NewsListById implements Serializable{
	public String code;
	public String msg;
	public String success;
	public List<MSimplePageModel> data;

}
