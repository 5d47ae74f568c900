/*
 * Holds one grade detail row as nine String fields with getter and setter pairs. No field is
 * checked or converted, so numeric-looking values stay text. DataGradeToaleDetial carries a list
 * of these.
 */
package com.company.xiangmu.bean;

/**
 * 成绩折线图
 */

public class EntityGradeToaleDetial {

    private String xdxn;
    /**
     * Kept as a String, so any arithmetic or plotting on it needs parsing and must handle null or
     * non-numeric text.
     */
    private String kscj;
    private String xf;
    /**
     * Held separately from xf; the class keeps both values without relating or checking them.
     */
    private String obtained_credit;
    private String xdxq;
    private String kcmc;
    private String course_type;


    /**
     * Set apart from the fields above but handled the same way: plain Strings that start null.
     */
    private String user_xh;
    private String user_kcdm;

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getObtained_credit() {
        return obtained_credit;
    }

    public void setObtained_credit(String obtained_credit) {
        this.obtained_credit = obtained_credit;
    }

    public String getXdxn() {
        return xdxn;
    }

    public void setXdxn(String xdxn) {
        this.xdxn = xdxn;
    }

    public String getXdxq() {
        return xdxq;
    }

    public void setXdxq(String xdxq) {
        this.xdxq = xdxq;
    }

    public String getUser_xh() {
        return user_xh;
    }

    public void setUser_xh(String user_xh) {
        this.user_xh = user_xh;
    }

    public String getUser_kcdm() {
        return user_kcdm;
    }

    public void setUser_kcdm(String user_kcdm) {
        this.user_kcdm = user_kcdm;
    }

    public String getKcmc() {
        return kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public String getXf() {
        return xf;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public String getKscj() {
        return kscj;
    }

    public void setKscj(String kscj) {
        this.kscj = kscj;
    }
}
