/*
 * Wraps a list of EntityGradeTime items on top of EntityBase and is Serializable. The setter
 * stores the given list reference, and the getter returns it.
 */
package com.company.xiangmu.bean.data;

import com.company.xiangmu.bean.EntityBase;
import com.company.xiangmu.bean.EntityGradeTime;

import java.io.Serializable;
import java.util.List;

public class DataGrade extends EntityBase implements Serializable{

    private List<EntityGradeTime> items;

    public List<EntityGradeTime> getItems() {
        return items;
    }

    public void setItems(List<EntityGradeTime> items) {
        this.items = items;
    }

}
