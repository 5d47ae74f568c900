/*
 * A thumbnail address and a full-image address, both read-only. Lists of these hang off both
 * questions and answers.
 */
package com.company.xiangmu.bean;

import java.io.Serializable;

/**
 * 问答图片：缩略图和原图地址
 */
public class EntityImages implements Serializable {

    private String thumb_url;
    private String org_image_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public String getOrg_image_url() {
        return org_image_url;
    }
}
