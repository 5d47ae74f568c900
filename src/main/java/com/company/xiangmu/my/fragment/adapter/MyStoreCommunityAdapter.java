/*
 * Adapter for the list of collected questions, built on BaseSwipeAdapter. Each row shows the
 * question's subject, time and answer count, and its swipe menu sends a delete request through the
 * hosting BaseActivity. When the response reports success, the model is removed from the list and
 * the view is refreshed. The context passed to the constructor must be a BaseActivity, because
 * both messages and requests go through it.
 */
package com.company.xiangmu.my.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.bean.MCollectQuestionModel;
import com.company.xiangmu.my.tools.BaseSwipeAdapter;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的问题列表，左滑露出删除，删除收藏后从列表中移除
 */
public class MyStoreCommunityAdapter extends BaseSwipeAdapter {
	private BaseActivity mContext;
	protected List<MCollectQuestionModel> mListData;

	public MyStoreCommunityAdapter(Context mContext) {
		this.mContext = (BaseActivity) mContext;
		mListData = new ArrayList<MCollectQuestionModel>();
	}

	/**
	 * The caller's list is kept, not a copy, so later deletions also remove items from the
	 * caller's list; it must not be null, because getCount reads its size.
	 */
	public void setData(List<MCollectQuestionModel> listData) {
		this.mListData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_mystore_community;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.fragment_mystore_community_item, parent, false);
	}

	@Override
	public void fillValues(int position, View convertView) {
		// By now getView has already restored this row's swipe state, so only the data is filled
		// in here.
		final MCollectQuestionModel model = (MCollectQuestionModel) getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.tv_mystore_community_title);
		title.setText(model.question.question_subject);
		TextView time = (TextView) convertView.findViewById(R.id.tv_mystore_community_time);
		time.setText(model.question.create_time);
		TextView count = (TextView) convertView.findViewById(R.id.tv_mystore_community_count);
		count.setText(model.question.answer_count + "个回答");
		// 点击删除
		convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteItem(model);
			}
		});
	}

	/**
	 * 删除收藏的问题，id是收藏关系id
	 */
	private void deleteItem(final MCollectQuestionModel model) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", model.id);
		// The request finishes later, so the list may have changed before onSuccess runs.
		mContext.sendPost(NewsHttpUrlManager.setDelNewsDetailStore(), params, new BambooCallBackAdapter() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// The server's msg is shown whether or not success is true.
					mContext.show(jsonObject.getString("msg"));
					if (jsonObject.getBoolean("success")) {
						// Removal is by object, not by index, so it still finds the model if
						// positions shifted while the request was pending.
						mListData.remove(model);
						// Closing every shown row fires onClose on the open one, which drops its
						// position from the open set; otherwise the row that moves into the
						// deleted index would reopen on refresh.
						mItemManger.closeAllExcept(null);
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A response that isn't valid JSON is only printed, and the row stays.
					e.printStackTrace();
				}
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
		// Ids are positions, so they change when an item is removed.
		return position;
	}
}
