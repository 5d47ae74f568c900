/*
 * Binds topic categories to rows of item_wenda_type, each showing a thumbnail loaded by URL, the
 * category name and its description. The layout id comes from getItemResource, and each row's
 * views are found through ViewHolder.get on the row view.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityFenLei;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 问答
 * 
 * @Package com.company.xiangmu.adapter
 * @File WendaTypeAdapter.java
 */
public class WendaTypeAdapter extends BambooBaseAdapter<EntityFenLei> {

	public WendaTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_wenda_type;
	}

	@Override
	public View getItemView(int position, View convertView) {
		ImageView img = ViewHolder.get(convertView, R.id.item_iv_type_img);
		TextView title = ViewHolder.get(convertView, R.id.item_tv_type_text);
		TextView description = ViewHolder.get(convertView,
				R.id.item_tv_type_description);
		EntityFenLei fenLei = mListData.get(position);
		// New options are built on each bind, with disk and memory caching, corners rounded at
		// radius 10, and the default image shown if loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_img)
				.cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(10)).build(); 
		ImageLoader.getInstance().displayImage(fenLei.getType_thumb(), img,
				options);
		title.setText(fenLei.getType_name());
		description.setText(fenLei.getType_desc());
		return convertView;
	}
}
