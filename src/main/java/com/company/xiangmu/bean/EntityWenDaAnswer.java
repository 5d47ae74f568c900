/*
 * One answer to a question: the author, content, time, vote counts, anonymity and attached images
 * come from the server and are read-only. Two counts and two local flags have setters, so a row
 * can be changed in place after parsing without building a new object.
 */
package com.company.xiangmu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 回答实体类
 */
public class EntityWenDaAnswer implements Serializable {

    private String id;
    private String answer_user_id;
    private String answer_user_nickname;
    private String answer_user_avatar_url;
    private String answer_content;
    private String answer_time;
    /**
     * Support and against counts have setters, so the local copy can be adjusted without fetching
     * the answer again.
     */
    private int support_count;
    private int against_count;
    private boolean is_anonymous;
    private List<EntityImages> images;
    /**
     * 本机是否已赞、已踩，不来自服务器
     */
    private boolean check;
    /**
     * check and cai are the two local flags covered by the comment above. Together with the two
     * counts, they are the only fields that can change after parsing.
     */
    private boolean cai;

    public String getId() {
        return id;
    }

    public String getAnswer_user_id() {
        return answer_user_id;
    }

    public String getAnswer_user_nickname() {
        return answer_user_nickname;
    }

    public String getAnswer_user_avatar_url() {
        return answer_user_avatar_url;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public int getAgainst_count() {
        return against_count;
    }

    public void setAgainst_count(int against_count) {
        this.against_count = against_count;
    }

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public List<EntityImages> getImages() {
        return images;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCai() {
        return cai;
    }

    public void setCai(boolean cai) {
        this.cai = cai;
    }
}
