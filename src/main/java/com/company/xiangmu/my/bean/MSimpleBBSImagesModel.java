/*
 * Holds one image's original and thumbnail URLs; serializable through MyBaseBean.
 */
package com.company.xiangmu.my.bean;

public class MSimpleBBSImagesModel extends MyBaseBean {

	public String org_image_url;// 图片原始url
	public String thumb_url;// 图片缩略图url
}
