/*
 * Wraps a list of EntityWenDaAnswer items on top of EntityBase and is Serializable. The setter
 * stores the given list reference and the getter returns that same reference.
 */
package com.company.xiangmu.bean.data;

import com.company.xiangmu.bean.EntityBase;
import com.company.xiangmu.bean.EntityWenDaAnswer;

import java.io.Serializable;
import java.util.List;

public class DataAnswer extends EntityBase implements Serializable{

    private List<EntityWenDaAnswer> items;

    public List<EntityWenDaAnswer> getItems() {
        return items;
    }

    public void setItems(List<EntityWenDaAnswer> items) {
        this.items = items;
    }

}
