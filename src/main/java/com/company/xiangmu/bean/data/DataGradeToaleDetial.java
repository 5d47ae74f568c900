/*
 * Wraps a list of EntityGradeToaleDetial rows on top of EntityBase. The list is kept by reference
 * and is null until set.
 */
package com.company.xiangmu.bean.data;

import com.company.xiangmu.bean.EntityBase;
import com.company.xiangmu.bean.EntityGradeToaleDetial;

import java.util.List;

public class DataGradeToaleDetial extends EntityBase{

    private List<EntityGradeToaleDetial> items;

    public List<EntityGradeToaleDetial> getItems() {
        return items;
    }

    public void setItems(List<EntityGradeToaleDetial> items) {
        this.items = items;
    }

}
