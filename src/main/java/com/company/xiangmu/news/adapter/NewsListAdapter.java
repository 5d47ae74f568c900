/*
 * Binds news article summaries (MSimplePageModel) to list rows, showing title, publish time, post
 * count and a thumbnail loaded from article_thumbs_mobile.
 */
package com.company.xiangmu.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.BambooBaseAdapter;
import com.company.xiangmu.adapter.ViewHolder;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

public class NewsListAdapter extends BambooBaseAdapter<MSimplePageModel> {
	public static BitmapUtils bitmapUtils;

	public NewsListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {

		return R.layout.fragment_news_list_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		ImageView iv_news = ViewHolder.get(convertView, R.id.iv_news);
		ImageView iv_news_todegital = ViewHolder.get(convertView, R.id.iv_news_todegital);
		TextView tv_news_title = ViewHolder.get(convertView, R.id.tv_news_title);
		TextView tv_news_time = ViewHolder.get(convertView, R.id.tv_news_time);
		TextView tv_news_discuss = ViewHolder.get(convertView, R.id.tv_news_discuss);
		MSimplePageModel mSimplePageModel = mListData.get(position);
		tv_news_title.setText(mSimplePageModel.article_title);
		tv_news_time.setText(mSimplePageModel.pub_time);
		// Joining to an empty string makes text; passing the int to setText directly would be read
		// as a string resource id.
		tv_news_discuss.setText("" + mSimplePageModel.post_count);
		setPic(iv_news, mSimplePageModel.article_thumbs_mobile);
		return convertView;
	}

	/**
	 * Sets this list's imgbg placeholder, default_pic failure image and RGB_565 format on the
	 * BitmapUtils from BitmapHelp right before each display, then loads url into image.
	 */
	private void setPic(ImageView image, String url) {
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.imgbg);// 设置默认加载的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_pic);// 加载失败图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(image, url);
	}
}
