/*
 * Pairs date and daynum strings with a list of DataClass courses. The list reference is stored and
 * returned as given. Unlike DataClass, this class does not implement Serializable.
 */
package com.company.xiangmu.bean.data;

import java.util.List;

/**
 * 每日信息
 */

public class DataClassWeeks {

    private String date;
    private String daynum;
    private List<DataClass> courses;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDaynum() {
        return daynum;
    }

    public void setDaynum(String daynum) {
        this.daynum = daynum;
    }

    public List<DataClass> getCourses() {
        return courses;
    }

    public void setCourses(List<DataClass> courses) {
        this.courses = courses;
    }
}
