/*
 * Wraps a list of EntityHomePage articles on top of EntityBase and is Serializable. The list
 * reference is stored and returned unchanged.
 */
package com.company.xiangmu.bean.data;

import com.company.xiangmu.bean.EntityBase;
import com.company.xiangmu.bean.EntityHomePage;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据实体类
 */

public class DataHomePage extends EntityBase implements Serializable {

    private List<EntityHomePage> items;

    public List<EntityHomePage> getItems() {
        return items;
    }

    public void setItems(List<EntityHomePage> items) {
        this.items = items;
    }

}
