/*
 * Holds one article record as ten String fields with plain getters and setters. Nothing is checked
 * or converted, so every value, even the count and flag fields, stays the raw text it was set
 * with.
 */
package com.company.xiangmu.yingxin.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java object serialization; this works
 * because every field is a String, which is itself serializable.
 */
public class YingXinContentBean implements Serializable {

    /**
     * No field has a default, so each getter returns null until its setter has been called.
     */
    private String id;
    private String article_title;
    private String article_subtitle;
    private String article_thumbs_mobile;
    /**
     * This is stored as text rather than a boolean, so callers must compare or parse the string
     * themselves.
     */
    private String article_is_recommends;
    private String pub_time;
    /**
     * This is also text; reading it as a number needs parsing, and Integer.parseInt throws
     * NumberFormatException for null or non-numeric text.
     */
    private String post_count;
    private String pub_username;
    private String article_content;
    private String allow_post;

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

    public String getArticle_is_recommends() {
        return article_is_recommends;
    }

    public void setArticle_is_recommends(String article_is_recommends) {
        this.article_is_recommends = article_is_recommends;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getPost_count() {
        return post_count;
    }

    public void setPost_count(String post_count) {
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

    public String getAllow_post() {
        return allow_post;
    }

    /**
     * Like every setter here, this stores the given reference as is, accepting null or empty
     * strings.
     */
    public void setAllow_post(String allow_post) {
        this.allow_post = allow_post;
    }
}
