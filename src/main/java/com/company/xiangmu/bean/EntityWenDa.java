/*
 * One question as parsed from the server: subject and body, author, related topic, counts, and
 * lists of attached images and answers. Every field is private and has only a getter, so the
 * object is read-only after parsing. The collected state is a three-valued int rather than a
 * boolean, so callers must compare it against the codes beside the field instead of treating it as
 * true or false.
 */
package com.company.xiangmu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问题实体类
 */
public class EntityWenDa implements Serializable {

    private String id;
    private String question_subject;
    private String question_content;
    /**
     * The creation time stays in the server's string form and is never parsed here.
     */
    private String create_time;
    private String author_id;
    private String author_nickname;
    private String author_avatar;
    /**
     * The topic is carried both as an id and as a display name.
     */
    private String related_topic;
    private String related_topic_name;
    /**
     * This count is its own field and is not derived from the answers list.
     */
    private int answer_count;
    private boolean is_anonymous;
    private int is_collected; // 0未登录，1已收藏，2未收藏
    /**
     * Images and answers are lists of EntityImages and EntityWenDaAnswer, so the whole question
     * serializes together.
     */
    private List<EntityImages> images;
    private List<EntityWenDaAnswer> answers;

    public String getId() {
        return id;
    }

    public String getQuestion_subject() {
        return question_subject;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getRelated_topic() {
        return related_topic;
    }

    public String getRelated_topic_name() {
        return related_topic_name;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public List<EntityImages> getImages() {
        return images;
    }

    public List<EntityWenDaAnswer> getAnswers() {
        return answers;
    }
}
