/*
 * Shows a gallery's images as rounded thumbnails and, when one is tapped, opens OpenPicActivity to
 * browse the originals starting at that image. The adapter itself is the click listener.
 * getItemView stores the position in the image view's tag, and onClick reads it back and sends
 * three extras built from mListData at click time: the original URLs, the descriptions and the
 * starting position.
 */
package com.company.xiangmu.shoolYard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.company.school.R;
import com.company.xiangmu.adapter.BambooBaseAdapter;
import com.company.xiangmu.adapter.ViewHolder;
import com.company.xiangmu.shoolYard.bean.MSimpleImagesModel;
import com.company.xiangmu.ui.OpenPicActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class SchoolViewDetailAdapter extends BambooBaseAdapter<MSimpleImagesModel> implements View.OnClickListener{
	
	public SchoolViewDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.activity_shoolyard_detail_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		// 图片，点击时打开大图浏览
		ImageView iv_detailpic = ViewHolder.get(convertView, R.id.iv_detailpic);
		// The tag is set on every bind because convertView is recycled, and a stale tag would open
		// the wrong image.
		iv_detailpic.setTag(position);
		iv_detailpic.setOnClickListener(this);
		// 当前位置的图片
		MSimpleImagesModel picDetailList = mListData.get(position);
		// 图片显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 加载失败时显示的图片
				.showImageOnFail(R.drawable.default_img)
				.cacheOnDisk(true)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10))
				.build();
		ImageLoader.getInstance().displayImage(picDetailList.image_thumb, iv_detailpic,options);
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Only clicks from the image view are handled; any other id is ignored.
		switch (v.getId()) {
		case R.id.iv_detailpic:
			// Reads back the Integer position stored in getItemView.
			int pages = (Integer) v.getTag();
			ArrayList<String> arrImgs = getImgIds();
			Intent intent = new Intent(mContext, OpenPicActivity.class);
			// Both lists follow mListData order, so pages is the tapped image's index in each of
			// them.
			intent.putStringArrayListExtra("imgPath", arrImgs);
			intent.putStringArrayListExtra("imgDis", getImgDis());
			intent.putExtra("pages", pages);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 原图地址的list
	 */
	private ArrayList<String> getImgIds() {
		ArrayList<String> data = new ArrayList<String>();
		for (MSimpleImagesModel picDetailList : mListData) {
			data.add(picDetailList.original_image_url);
		}
		return data;
	}
	
	/**
	 * 存放图片描述list，每项为“描述,创建时间”
	 */
	private ArrayList<String> getImgDis() {
		ArrayList<String> data = new ArrayList<String>();
		for (MSimpleImagesModel picDetailList : mListData) {
			// Joins the two fields with a comma: a description Gate and a time T give Gate,T, and
			// a null field becomes the text null.
			data.add(picDetailList.image_desc+","+picDetailList.create_time);
		}
		return data;
	}
}
