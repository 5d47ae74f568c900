package com.company.xiangmu.my.bean;

import java.util.List;

/**
 * Counts and flags use wrapper types, so absent values stay null. Check before unboxing.
 */
public class MSimpleAnswerModel extends MyBaseBean {

	public String id;// 标识
	public String question_id;// 标识列表关联问题标识
	public String answer_user_id;// 标识
	public String answer_user_avatar_url;// 问答用户头像
	public String answer_user_nickname;// 问答用户昵称

	public String answer_content;// 问答内容
	public String answer_time;// 问答时间戳

	public Integer support_count;// 问答支持数量
	public Integer against_count;// 问答反对数量
	public Integer comment_count;// 问答评论数量
	public Boolean is_anonymous;// 是否匿名问答
	public List<MSimpleBBSImagesModel> images;// image列表
	public List<MSimpleCommentModel> comments;
}
