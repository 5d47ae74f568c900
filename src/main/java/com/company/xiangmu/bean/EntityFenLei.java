/*
 * Carries one category record as seven String fields, each with a getter and setter. Nothing is
 * validated or converted, and every field stays null until set. It implements Serializable so
 * DataFenLei can carry a list of these through Java serialization.
 */
package com.company.xiangmu.bean;

import java.io.Serializable;

/**
 * 问答分类实体类
 */

public class EntityFenLei implements Serializable {

    private String id;
    private String type_name;
    private String type_thumb;
    private String type_desc;
    /**
     * The parent is referenced by its String id, not by an object, so finding the parent means
     * matching this value against another instance's id.
     */
    private String parent_type_id;
    /**
     * The count is stored as text, so callers must parse it and cope with null or non-numeric
     * values.
     */
    private String question_count;
    /**
     * A single String rather than a collection of EntityFenLei, so this class does no parsing of
     * whatever it holds.
     */
    private String children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_thumb() {
        return type_thumb;
    }

    public void setType_thumb(String type_thumb) {
        this.type_thumb = type_thumb;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getParent_type_id() {
        return parent_type_id;
    }

    public void setParent_type_id(String parent_type_id) {
        this.parent_type_id = parent_type_id;
    }

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }
}
