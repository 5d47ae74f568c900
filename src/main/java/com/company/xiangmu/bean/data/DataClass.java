/*
 * Describes one course entry as twelve String fields with getters and setters. It is Serializable
 * and is the element type of the course list in DataClassWeeks.
 */
package com.company.xiangmu.bean.data;

import java.io.Serializable;

/**
 * 课表信息实体类
 */

public class DataClass implements Serializable{

    private String course_name;
    /**
     * Kept as text like every field here, so any numeric use needs parsing and a null check.
     */
    private String jieshu;
    /**
     * Also a String, so anything that expands or compares its values must parse the text itself.
     */
    private String zhoushu;
    private String laoshi;
    private String yuanxi;
    private String zhuanye;
    private String tedian;
    /**
     * A plain String; nothing here links it to the other fields.
     */
    private String class_room;
    /**
     * The course is identified by a String id, so matching entries means comparing strings,
     * including possible nulls.
     */
    private String course_id;
    /**
     * Held as a String like course_id, so lookups by it also compare text.
     */
    private String teacher_no;
    private String course_info;
    /**
     * Another unparsed String; the class imposes no format on it.
     */
    private String lesson_step;

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getJieshu() {
        return jieshu;
    }

    public void setJieshu(String jieshu) {
        this.jieshu = jieshu;
    }

    public String getZhoushu() {
        return zhoushu;
    }

    public void setZhoushu(String zhoushu) {
        this.zhoushu = zhoushu;
    }

    public String getLaoshi() {
        return laoshi;
    }

    public void setLaoshi(String laoshi) {
        this.laoshi = laoshi;
    }

    public String getYuanxi() {
        return yuanxi;
    }

    public void setYuanxi(String yuanxi) {
        this.yuanxi = yuanxi;
    }

    public String getZhuanye() {
        return zhuanye;
    }

    public void setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
    }

    public String getTedian() {
        return tedian;
    }

    public void setTedian(String tedian) {
        this.tedian = tedian;
    }

    public String getClass_room() {
        return class_room;
    }

    public void setClass_room(String class_room) {
        this.class_room = class_room;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getTeacher_no() {
        return teacher_no;
    }

    public void setTeacher_no(String teacher_no) {
        this.teacher_no = teacher_no;
    }

    public String getCourse_info() {
        return course_info;
    }

    public void setCourse_info(String course_info) {
        this.course_info = course_info;
    }

    public String getLesson_step() {
        return lesson_step;
    }

    public void setLesson_step(String lesson_step) {
        this.lesson_step = lesson_step;
    }
}
