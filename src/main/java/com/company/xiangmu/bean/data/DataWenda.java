/*
 * Wraps a list of EntityWenDa items on top of EntityBase and is Serializable. The setter stores
 * the list reference, and the getter returns it.
 */
package com.company.xiangmu.bean.data;

import com.company.xiangmu.bean.EntityBase;
import com.company.xiangmu.bean.EntityWenDa;

import java.io.Serializable;
import java.util.List;

/**
 * 问答实体类
 */

public class DataWenda extends EntityBase implements Serializable {

    private List<EntityWenDa> items;

    public List<EntityWenDa> getItems() {
        return items;
    }

    public void setItems(List<EntityWenDa> items) {
        this.items = items;
    }

}
