/*
 * Pairs an id with one collected question's data, serializable through MyBaseBean.
 */
package com.company.xiangmu.my.bean;

public class MCollectQuestionModel extends MyBaseBean {
	public String id;// Collection任务
	public MSimpleQuestionModel question;
}
