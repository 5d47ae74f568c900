/*
 * One selectable term for grade queries, with display text, year and term as strings; being
 * Serializable, it can travel in a Bundle or Intent.
 */
package com.company.xiangmu.bean;

import java.io.Serializable;

/**
 * 成绩查询的学期：显示文字、学年、学期
 */
public class EntityGradeTime implements Serializable {

    private String text;
    private String xuenian;
    private String xueqi;

    public String getText() {
        return text;
    }

    public String getXuenian() {
        return xuenian;
    }

    public String getXueqi() {
        return xueqi;
    }
}
