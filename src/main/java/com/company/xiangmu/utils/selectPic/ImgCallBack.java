/*
 * Callback contract that hands a Bitmap back together with the ImageView it belongs to.
 */
package com.company.xiangmu.utils.selectPic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 文件处理的接口
 *
 */
public interface ImgCallBack
{
	public void resultImgCall(ImageView iv, Bitmap bitmap);
}
