/*
 * Fills one row of an organisation news list from an MSimplePageModel: thumbnail, title, publish
 * time after a label, and post count. The row views come from ViewHolder.get on the recycled
 * convertView. The thumbnail is loaded through setPic, which takes the BitmapUtils from BitmapHelp
 * and sets its placeholder, failure image and bitmap format before each display.
 */
package com.company.xiangmu.shoolYard.adapter;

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

public class OrganizationNewsListAdapter extends BambooBaseAdapter<MSimplePageModel> {
	/**
	 * Shared by every instance and reassigned on each setPic call.
	 */
	public static BitmapUtils bitmapUtils;
	
	public OrganizationNewsListAdapter(Context context){
		super(context);
		
	}
	@Override
	public int getItemResource() {
		return R.layout.activity_organization_list_item;
	}
	@Override
	public View getItemView(int position, View convertView ) {
		//组织团体 头像
		ImageView iv_organization = ViewHolder.get(convertView, R.id.iv_organization);
		//是否可以在线申请 
		ImageView iv_degital = ViewHolder.get(convertView, R.id.iv_organization_todegital);
		//组织团体 标题内容
		TextView tv_organization_title = ViewHolder.get(convertView, R.id.tv_organization_title);
		//组织团体 发布时间
		TextView tv_organization_time = ViewHolder.get(convertView, R.id.tv_organization_time);
		//组织团体 评论次数
		TextView tv_organization_discuss = ViewHolder.get(convertView, R.id.tv_organization_discuss);
		//组织团体 每项对应的数据内容
		MSimplePageModel item = mListData.get(position);
		tv_organization_title.setText(item.article_title);
		tv_organization_time.setText("发布时间:" + item.pub_time);
		// Concatenating with an empty string produces a String, so the text overload of setText is
		// used whatever type post_count has.
		tv_organization_discuss.setText(item.post_count+"");
		//加载组织团体图片
		setPic(iv_organization,item.article_thumbs_mobile);
		
		return convertView;
	}
	
	/**
	 * 加载图片，并设置加载中和加载失败时显示的默认图片
	 */
	private void setPic(ImageView iv, String url) {
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.imgbg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_pic);
		// RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// The defaults are set just before this call, so this image uses them.
		bitmapUtils.display(iv,url);
	}
	
}
