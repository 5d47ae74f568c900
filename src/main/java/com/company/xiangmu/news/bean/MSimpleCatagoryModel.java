/*
 * A category with display fields, a nullable is_active flag and the MSimplePageModel entries under
 * it.
 */
package com.company.xiangmu.news.bean;

import java.util.List;

public class MSimpleCatagoryModel {
	public String id;
	public String name;
	public String uid;
	public String thumb;
	public String content;
	public Boolean is_active;
	public List<MSimplePageModel> pages;




}
