/*
 * Read-only id and name of a welcome entry; with no setters, both stay null unless filled by
 * reflection.
 */
package com.company.xiangmu.yingxin.bean;

/**
 * 迎新栏目：标识和名称
 */
public class YingXinBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
