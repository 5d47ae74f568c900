/*
 * One timetable week: the week label as a string plus a list of per-day entries. It is read-only
 * and filled by field name.
 */
package com.company.xiangmu.bean;

import com.company.xiangmu.bean.data.DataClassWeeks;

import java.util.List;

/**
 * 课表：第几周及这一周七天的课程
 */
public class EntityClassInfo {

    private String school_week;
    private List<DataClassWeeks> days;

    public String getSchool_week() {
        return school_week;
    }

    public List<DataClassWeeks> getDays() {
        return days;
    }
}
