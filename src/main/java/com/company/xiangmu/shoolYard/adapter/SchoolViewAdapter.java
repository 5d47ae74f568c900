/*
 * Binds each PicList to a grid cell that shows the gallery's cover and name; ShoolYardPicList uses
 * it as its grid adapter and appends pages to it. The cover is loaded by the Universal Image
 * Loader singleton with disk and memory caching, a fallback image on failure and rounded corners.
 */
package com.company.xiangmu.shoolYard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.BambooBaseAdapter;
import com.company.xiangmu.adapter.ViewHolder;
import com.company.xiangmu.shoolYard.bean.PicList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SchoolViewAdapter extends BambooBaseAdapter<PicList>{

	public SchoolViewAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.activity_shoolyard_pic_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		// 图集封面
		ImageView ivPic = ViewHolder.get(convertView, R.id.biv_pic);
		// 图集名称
		TextView tvDisc = ViewHolder.get(convertView, R.id.tv_pic_dic);
		// 当前位置的图集
		PicList picList = mListData.get(position);
		// 图片显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 加载失败时显示的图片
				.showImageOnFail(R.drawable.default_img) 
				.cacheOnDisk(true) 
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)) 
				.build();
		// ImageLoader must already be initialised with a configuration before this runs, or
		// displayImage throws.
		ImageLoader.getInstance().displayImage(picList.gallery_thumb, ivPic,options);
		
		tvDisc.setText(picList.gallery_name);
		return convertView;
	}
}
