/*
 * Binds welcome articles to rows of item_yingxin, each showing a rounded thumbnail loaded by URL,
 * the title and the publication time.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.yingxin.bean.YingXinContentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 迎新的适配器
 * @Package com.company.xiangmu.adapter
 * @File YingXinAdapter.java
 */
public class YingXinAdapter extends BambooBaseAdapter<YingXinContentBean> {

    public YingXinAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_yingxin;
    }

    /**
     * The warning is suppressed for Resources.getDrawable(int), which supplies the fallback image
     * as a Drawable and not as a resource id.
     */
    @SuppressWarnings("deprecation")
	@Override
    public View getItemView(int position, View convertView) {
        ImageView pic = ViewHolder.get(convertView, R.id.iv_yingxin) ;
        TextView title = ViewHolder.get(convertView, R.id.tv_yingxin_title) ;
        TextView time = ViewHolder.get(convertView, R.id.tv_yingxin_time) ;
        YingXinContentBean bean = mListData.get(position) ;
        // New options are built on each bind, with disk and memory caching, corner radius 10, and
        // the default image on failure; no loading placeholder is set.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.default_img)).cacheOnDisk(true)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();
        ImageLoader.getInstance().displayImage(bean.getArticle_thumbs_mobile(), pic, options);
        title.setText(bean.getArticle_title());
        time.setText(bean.getPub_time());
        return convertView;
    }
}
