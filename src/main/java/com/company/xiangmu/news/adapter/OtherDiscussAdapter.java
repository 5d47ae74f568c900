/*
 * Binds a user's posts to rows that show nickname, content, the title of the page the post belongs
 * to, time, cai and zan counts and avatar. Tapping the page area opens NewsDetailActivity for that
 * page. Views are looked up with findViewById on every bind. The counts here get no click
 * handling, so no votes are sent from this list.
 */
package com.company.xiangmu.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.BambooBaseAdapter;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

public class OtherDiscussAdapter extends BambooBaseAdapter<MUserPostModel> {
	public static BitmapUtils bitmapUtils;

	public OtherDiscussAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.activity_other_discuss_item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		// Declared final so the click listener below captures this row's model. A rebind installs
		// a new listener, so a tap uses the model bound last.
		final MUserPostModel mUserPostModel = getItem(position);
		TextView tv_other_username = (TextView) convertView.findViewById(R.id.tv_other_username);
		tv_other_username.setText(mUserPostModel.post_user_nickname);
		TextView tv_other_discusscontent = (TextView) convertView.findViewById(R.id.tv_other_discusscontent);
		tv_other_discusscontent.setText(mUserPostModel.post_content);
		TextView tv_other_realcontent = (TextView) convertView.findViewById(R.id.tv_other_realcontent);
		tv_other_realcontent.setText(mUserPostModel.post_page_title);
		TextView tv_other_discusstime = (TextView) convertView.findViewById(R.id.tv_other_discusstime);
		tv_other_discusstime.setText(mUserPostModel.post_time);
		TextView tv_other_cai = (TextView) convertView.findViewById(R.id.tv_other_cai);
		// The counts are joined to an empty string because an int passed to setText would be taken
		// as a string resource id.
		tv_other_cai.setText("" + mUserPostModel.cai_count);
		TextView tv_other_zan = (TextView) convertView.findViewById(R.id.tv_other_zan);
		tv_other_zan.setText("" + mUserPostModel.zan_count);
		CircleImageView iv_other_discuss_user = (CircleImageView) convertView.findViewById(R.id.iv_other_discuss_user);
		// The static BitmapUtils from BitmapHelp is refetched, and gets its loading and failure
		// images and RGB_565 format, on every bind, before the avatar URL is displayed.
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);// 设置默认加载的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);// 加载失败图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(iv_other_discuss_user, mUserPostModel.post_user_avatar_url);

		// Tapping this area starts NewsDetailActivity from mContext, with the post's post_page_id
		// passed as pageid in the extras.
		RelativeLayout rl_other_realcontent = (RelativeLayout) convertView.findViewById(R.id.rl_other_realcontent);
		rl_other_realcontent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("pageid", mUserPostModel.post_page_id);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
