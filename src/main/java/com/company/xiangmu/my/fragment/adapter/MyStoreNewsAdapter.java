/*
 * Shows the user's saved news pages as swipe rows with title, time, comment count and thumbnail,
 * and lets a row's menu delete the saving on the server. generateView builds a row once and wires
 * its delete menu; fillValues rebinds a position and tags the menu view with that row's model,
 * which the click handler reads back. deleteItem posts the relation id through the hosting
 * BaseActivity and drops the model from the list, then refreshes, only once the server replies
 * with success.
 */
package com.company.xiangmu.my.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.tools.BaseSwipeAdapter;
import com.company.xiangmu.my.tools.SimpleSwipeListener;
import com.company.xiangmu.my.tools.SwipeLayout;
import com.company.xiangmu.news.bean.MColletionPageModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreNewsAdapter extends BaseSwipeAdapter {
	private BaseActivity mContext;
	protected List<MColletionPageModel> mListData;

	public MyStoreNewsAdapter(Context mContext) {
		// The context must be a BaseActivity, since its sendPost and show are used for deletion;
		// any other Context fails this cast with ClassCastException.
		this.mContext = (BaseActivity) mContext;
		mListData = new ArrayList<MColletionPageModel>();
	}

	public void setData(List<MColletionPageModel> listData) {
		this.mListData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_mystore_news;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_mystore_news_item, parent, false);
		// Final so the delete click handler below can close this same row.
		final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});

		/**
		 * 点击删除
		 */
		v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 行会被复用，删除的是这一行当前显示的收藏
				MColletionPageModel mColletionPageModel = (MColletionPageModel) view.getTag();
				// Relies on fillValues having tagged the menu view with a model before the menu
				// can be clicked.
				deleteItem(mColletionPageModel);
				// The row closes at once, before the server answers; the item leaves the list only
				// later, on a success reply.
				swipeLayout.close();
			}

		});

		return v;
	}

	/**
	 * 删除收藏的新闻
	 * 
	 * @param mColletionPageModel
	 *            模型类
	 */
	private void deleteItem(final MColletionPageModel mColletionPageModel) {

		RequestParams params = new RequestParams();
		// id是关系id
		params.addQueryStringParameter("id", mColletionPageModel.id);

		mContext.sendPost(NewsHttpUrlManager.setDelNewsDetailStore(), params, new BambooCallBackAdapter() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);

					// The boolean success field alone decides the outcome and msg is shown either
					// way; a missing field or a non-JSON body ends in the catch with no message
					// and no list change.
					if (jsonObject.getBoolean("success")) {
						mContext.show(jsonObject.getString("msg"));
						// 服务器删除成功后才从列表中移除
						mListData.remove(mColletionPageModel);
						// Refreshes so getCount and the visible rows match the shorter list.
						MyStoreNewsAdapter.this.notifyDataSetChanged();
					} else {
						mContext.show(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	public void fillValues(int position, View convertView) {
		MColletionPageModel mColletionPageModel = (MColletionPageModel) getItem(position);
		// Tagging the menu view with the current model lets the one click handler from
		// generateView act on whatever this recycled row now shows.
		convertView.findViewById(R.id.ll_menu).setTag(mColletionPageModel);
		// 标题
		TextView tv_mystore_news_title = (TextView) convertView.findViewById(R.id.tv_mystore_news_title);
		// page must be non-null, since every value shown in the row is read from it.
		tv_mystore_news_title.setText(mColletionPageModel.page.article_title);

		// 时间
		TextView tv_mystore_time = (TextView) convertView.findViewById(R.id.tv_mystore_time);
		tv_mystore_time.setText(mColletionPageModel.page.pub_time);

		// 评论数
		TextView tv_mystore_news_discusscount = (TextView) convertView.findViewById(R.id.tv_mystore_news_discusscount);
		// The empty string makes the count text instead of a resource id.
		tv_mystore_news_discusscount.setText(mColletionPageModel.page.post_count + "");

		// 图片
		ImageView iv_mystore_news = (ImageView) convertView.findViewById(R.id.iv_mystore_news);
		setPic(iv_mystore_news, mColletionPageModel.page.article_thumbs_mobile);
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
		return position;
	}

	/**
	 * Static, so one loader reference is shared by every instance of this adapter; setPic
	 * reassigns it on each call.
	 */
	public static BitmapUtils bitmapUtils;

	/**
	 * 加载图片
	 * 
	 * @param image
	 *            imageview
	 * @param url
	 *            图片url
	 */
	private void setPic(ImageView image, String url) {
		// 图片加载
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		// Reconfigured on every call: launcher icon while loading, default_img on failure, and
		// RGB_565 at 2 bytes per pixel instead of 4.
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(image, url);
	}

}
