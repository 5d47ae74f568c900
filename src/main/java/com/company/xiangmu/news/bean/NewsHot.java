/*
 * A hot-news response: page summaries, plus total, success and msg kept as strings.
 */
package com.company.xiangmu.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 最热新闻实体类
 * 
 */
public class NewsHot implements Serializable {
	
	public List<MSimplePageModel> items;
	public String total;
	public String success;
	public String msg;
}
