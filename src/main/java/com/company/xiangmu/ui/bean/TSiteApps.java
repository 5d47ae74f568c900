/*
 * Holds one app entry's details as public fields. Two entries count as equal, and hash alike, only
 * by id, so collections treat entries with the same id as one even if the other fields differ.
 * is_installed is a runtime-only flag that the xUtils database layer skips.
 */
package com.company.xiangmu.ui.bean;

import com.company.xiangmu.my.bean.MyBaseBean;
import com.lidroid.xutils.db.annotation.Transient;

public class TSiteApps extends MyBaseBean {
    public static final long serialVersionUID = 5837865024584741314L;

    public String id;

    public String name;

    public String app_icon_url;

    public String app_icon_save_path;

    public String app_long_desc;

    public String app_short_desc;

    public String app_index_url;

    public Boolean is_in_quick_launch;

    @Transient
    public Boolean is_installed;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only id feeds the hash, to match equals; a null id gives 31 * 1 + 0 = 31.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance never equals a TSiteApps even with the
        // same id.
        if (getClass() != obj.getClass())
            return false;
        TSiteApps other = (TSiteApps) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

}
