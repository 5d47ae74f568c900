/*
 * Wraps a list of EntityFenLei items on top of EntityBase and is Serializable. The list reference
 * is kept and returned as given.
 */
package com.company.xiangmu.bean.data;

import com.company.xiangmu.bean.EntityBase;
import com.company.xiangmu.bean.EntityFenLei;

import java.io.Serializable;
import java.util.List;

public class DataFenLei extends EntityBase implements Serializable{

    private List<EntityFenLei> items;

    public List<EntityFenLei> getItems() {
        return items;
    }

    public void setItems(List<EntityFenLei> items) {
        this.items = items;
    }

}
