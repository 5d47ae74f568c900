package com.company.xiangmu.my.bean;

/**
 * answer_id ties the comment to an MSimpleAnswerModel id.
 */
public class MSimpleCommentModel extends MyBaseBean {

	public String id;// 标识
	public String answer_id;// 标识
	public String comment_user_id;// 标识
	public String comment_user_nickname;// 评论用户昵称
	public String comment_content;// 评论内容
	public String comment_time;// 评论时间戳
}
