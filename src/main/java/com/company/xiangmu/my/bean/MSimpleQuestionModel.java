package com.company.xiangmu.my.bean;

import java.util.List;

/**
 * answer_count arrives with the data and is not derived from answers, so the two can differ.
 * Either list may be null.
 */
public class MSimpleQuestionModel extends MyBaseBean {

	public String id;// 标识
	public String question_subject;// 问题主题

	public String author_id;// 提问人标识
	public String author_nickname;// 提问人昵称
	public String author_avatar;// 提问人头像
	public String question_content;// 问题内容
	public String create_time;// 提问时间戳
	public String related_topic;// 相关话题Id标识
	public String related_topic_name;// 相关话题名称
	public Integer answer_count;// 问题回答数量

	public Boolean is_allowed_comment;// 是否允许评论，true允许，false不允许
	public List<MSimpleAnswerModel> answers;// 所有回答列表
	public List<MSimpleBBSImagesModel> images;// 所有images
}
