/*
 * Serializable record of one image gallery: id, name, thumbnail, creation time and image count,
 * each kept as a string.
 */
package com.company.xiangmu.shoolYard.bean;

import java.io.Serializable;

public class PicList implements Serializable{

	/**
	 * 图集index
	 */
	public String id;
	public String gallery_name;//名称
	public String gallery_thumb;//缩略图
	public String create_time;//创建时间
	public String image_count;//图集内图片数量
}
