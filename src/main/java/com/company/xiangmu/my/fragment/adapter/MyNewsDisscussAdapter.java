/*
 * Feeds the user's post models into rows built around a swipe layout whose swiping is turned off;
 * each row shows nickname, content, page title, time, counts and an avatar, and its page area
 * opens the detail screen. setData swaps the backing list and refreshes; the base adapter calls
 * generateView to inflate a row and fillValues to bind one position, reading the model through
 * getItem over that same list.
 */
package com.company.xiangmu.my.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.my.tools.BaseSwipeAdapter;
import com.company.xiangmu.my.tools.SwipeLayout;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyNewsDisscussAdapter extends BaseSwipeAdapter {
	private Context mContext;
	protected List<MUserPostModel> mListData;
	/**
	 * 图片服务器加载
	 */
	public static BitmapUtils bitmapUtils;

	public MyNewsDisscussAdapter(Context mContext) {
		this.mContext = mContext;
		// Starts with an empty list so getCount returns 0 before setData is called.
		mListData = new ArrayList<MUserPostModel>();
	}

	public void setData(List<MUserPostModel> listData) {
		// The caller's list is kept as is, not copied; later changes to it show only after another
		// notifyDataSetChanged, and a null list would make getCount throw.
		this.mListData = listData;
		notifyDataSetChanged();
	}
 
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_mynews_discuss;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_mynews_discuss_item, parent, false);
		// The layout must contain R.id.swipe_mynews_discuss, since the id comes from
		// getSwipeLayoutResourceId and the result is used without a null check.
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position)); 
		// 不允许滑动
		swipeLayout.setSwipeEnabled(false);
		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		final MUserPostModel mUserPostModel = (MUserPostModel) getItem(position);

		// 用户昵称
		TextView tv_mynews_username = (TextView) convertView.findViewById(R.id.tv_mynews_username);
		tv_mynews_username.setText(mUserPostModel.post_user_nickname);

		// 评论内容
		TextView tv_mynews_discusscontent = (TextView) convertView.findViewById(R.id.tv_mynews_discusscontent);
		tv_mynews_discusscontent.setText(mUserPostModel.post_content);

		// 新闻题目、page名字
		TextView tv_news_realcontent = (TextView) convertView.findViewById(R.id.tv_news_realcontent);
		tv_news_realcontent.setText(mUserPostModel.post_page_title);

		// 评论时间
		TextView tv_mynews_discusstime = (TextView) convertView.findViewById(R.id.tv_mynews_discusstime);
		tv_mynews_discusstime.setText(mUserPostModel.post_time);

		// 踩的数量
		TextView tv_mynews_cai = (TextView) convertView.findViewById(R.id.tv_mynews_cai);
		// Appending an empty string turns the count into text; an int passed to setText would be
		// taken as a string resource id.
		tv_mynews_cai.setText(mUserPostModel.cai_count + "");

		// 赞的数量
		TextView tv_mynews_zan = (TextView) convertView.findViewById(R.id.tv_mynews_zan);
		tv_mynews_zan.setText(mUserPostModel.zan_count + "");

		// 评论用户的头像URL
		CircleImageView iv_mynews_discuss_user = (CircleImageView) convertView.findViewById(R.id.iv_mynews_discuss_user);
		// The shared static loader is fetched and reconfigured on every bind, so each avatar
		// request gets these defaults: launcher icon while loading, default_img on failure, and
		// RGB_565 at 2 bytes per pixel instead of 4.
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(iv_mynews_discuss_user, mUserPostModel.post_user_avatar_url);
		
		/**
		 * 点击进入到这条新闻评论详情界面
		 */
		RelativeLayout rl_news_realcontent = (RelativeLayout) convertView.findViewById(R.id.rl_news_realcontent);
		// A new listener is set on each bind and captures this position's model, so a recycled row
		// opens the post it currently shows.
		rl_news_realcontent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				Bundle bundle = new Bundle(); 
				// 这里应该是page_id
				bundle.putString("pageid", mUserPostModel.post_page_id);
				// The page id comes from the post, while the page name is the same fixed text for
				// every row.
				bundle.putString("pagename", "新闻");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same id can refer to a different post after setData.
		return position;
	}

}
