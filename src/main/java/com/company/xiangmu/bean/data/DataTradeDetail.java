/*
 * Wraps a list of EntityTradeDetail records on top of EntityBase. The list reference is kept as
 * given and is null until set.
 */
package com.company.xiangmu.bean.data;

import com.company.xiangmu.bean.EntityBase;
import com.company.xiangmu.bean.EntityTradeDetail;

import java.util.List;

public class DataTradeDetail extends EntityBase{

    private List<EntityTradeDetail> items;

    public List<EntityTradeDetail> getItems() {
        return items;
    }

    public void setItems(List<EntityTradeDetail> items) {
        this.items = items;
    }

}
