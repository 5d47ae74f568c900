package com.company.xiangmu.shoolYard.bean;

/**
 * 图片类
 * 
 */
public class MSimpleImagesModel {

	/**
	 * All fields, create_time included, are plain strings with no parsing.
	 */
	public String id;
	public String image_name;//名称
	public String image_desc;//描述
	public String original_image_url;//原始地址
	public String create_time;//创建时间
	public String related_gallery;//所属图集
	public String image_thumb;
}
