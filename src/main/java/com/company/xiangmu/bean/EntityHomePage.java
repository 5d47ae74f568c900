/*
 * Holds one home-page article record with getters and setters. It mixes String, Boolean and
 * Integer wrapper fields, so every field, including the flags and counts, is null until set.
 * DataHomePage carries a list of these.
 */
package com.company.xiangmu.bean;

/**
 * 首页实体类
 */

public class EntityHomePage {

    private String id;
    private String article_title;
    private String article_subtitle;
    private String article_thumbs_mobile;
    /**
     * A Boolean wrapper, so an unset value is null, and unboxing it in a condition throws
     * NullPointerException; callers need a null check first.
     */
    private Boolean article_is_recommends;
    /**
     * Kept as a String with no date parsing, so any ordering or formatting of times is left to the
     * caller.
     */
    private String pub_time;
    /**
     * A nullable Integer; arithmetic on it after unboxing throws NullPointerException when it was
     * never set.
     */
    private Integer post_count;
    private String pub_username;
    private String article_content;
    /**
     * Like article_is_recommends, this is a nullable Boolean, so reading it as a plain boolean
     * needs a null check.
     */
    private Boolean allow_post;
    private String catagory_name;
    private String catagory_id;
    /**
     * An Integer rather than a Boolean, unlike the other two flags, so callers test it as a number
     * and must handle null.
     */
    private Integer is_collected;  //是否收藏

    public Integer getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(Integer is_collected) {
        this.is_collected = is_collected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_subtitle() {
        return article_subtitle;
    }

    public void setArticle_subtitle(String article_subtitle) {
        this.article_subtitle = article_subtitle;
    }

    public String getArticle_thumbs_mobile() {
        return article_thumbs_mobile;
    }

    public void setArticle_thumbs_mobile(String article_thumbs_mobile) {
        this.article_thumbs_mobile = article_thumbs_mobile;
    }

    public Boolean getArticle_is_recommends() {
        return article_is_recommends;
    }

    public void setArticle_is_recommends(Boolean article_is_recommends) {
        this.article_is_recommends = article_is_recommends;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public Integer getPost_count() {
        return post_count;
    }

    public void setPost_count(Integer post_count) {
        this.post_count = post_count;
    }

    public String getPub_username() {
        return pub_username;
    }

    public void setPub_username(String pub_username) {
        this.pub_username = pub_username;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public Boolean getAllow_post() {
        return allow_post;
    }

    public void setAllow_post(Boolean allow_post) {
        this.allow_post = allow_post;
    }

    public String getCatagory_name() {
        return catagory_name;
    }

    public void setCatagory_name(String catagory_name) {
        this.catagory_name = catagory_name;
    }

    public String getCatagory_id() {
        return catagory_id;
    }

    public void setCatagory_id(String catagory_id) {
        this.catagory_id = catagory_id;
    }
}
