/*
 * Loads the user's news comments page by page into a comment list without a loading dialog.
 * onActivityCreated sets the adapter, then initData fires the first request and turns off
 * pull-to-refresh. Each successful response appends its page to mSimplePageModelAll and passes the
 * whole list to the adapter. Load-more is turned on only when a page comes back full, and
 * onLoadMore resumes from the accumulated size.
 */
package com.company.xiangmu.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.company.school.R;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.my.fragment.adapter.MyNewsDisscussAdapter;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 *
 */
public class OtherMyDisscussNewsFragment extends BaseFragment implements XListView.IXListViewListener {
	ArrayList<MUserPostModel> mUserPostModel = new ArrayList<MUserPostModel>();// 储存每次加载的数据
	/**
	 * Holds every page since the last refresh; its size is the next start offset.
	 */
	ArrayList<MUserPostModel> mSimplePageModelAll = new ArrayList<MUserPostModel>();// 储存加载的所有数据
	private MyNewsDisscussAdapter myNewsDisscussAdapter;
	@ViewInject(R.id.lv_mynews_discuss)
	XListView lv_mynews_discuss;
	/**
	 * Page size, and also the cutoff for whether another page may exist.
	 */
	private static int limit = 10;
	private int start = 0;

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_mynews_discuss, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();

	}

	private void initData() {
		// The first page is requested before the list flags are set; only a full page in the
		// response re-enables load-more.
		doPostGetMyNewsStore();
		lv_mynews_discuss.setPullLoadEnable(false);
		lv_mynews_discuss.setPullRefreshEnable(false);
		lv_mynews_discuss.setSmoothScrollbarEnabled(false);
		lv_mynews_discuss.setXListViewListener(this);

	}

	private void initView() {
		myNewsDisscussAdapter = new MyNewsDisscussAdapter(getActivity());
		lv_mynews_discuss.setAdapter(myNewsDisscussAdapter);
	}

	private void doPostGetMyNewsStore() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", start + "");
		params.addQueryStringParameter("limit", limit + "");
		// Only onSuccess is overridden, so a failure gets BambooCallBackAdapter's default handling
		// and leaves the list unchanged.
		sendPost(NewsHttpUrlManager.getMyNewsDiscuss(), params,
				new BambooCallBackAdapter() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							LogUtils.i(responseInfo.result);
							// A missing "success" or "items" key throws JSONException, which is
							// only printed.
							if (jsonObject.getBoolean("success")) {
								mUserPostModel = (ArrayList<MUserPostModel>) GsonQuick
										.toList(jsonObject
												.getString("items"),
												MUserPostModel.class);
								
								lv_mynews_discuss.setPullLoadEnable(true);
								// With limit 10, a page of 10 keeps load-more on, and anything
								// shorter turns it off.
								if (mUserPostModel.size() < limit) {
									lv_mynews_discuss
											.setPullLoadEnable(false);
								}
								mSimplePageModelAll
										.addAll(mUserPostModel);
								// The adapter is always given the full accumulated list.
								myNewsDisscussAdapter
										.setData(mSimplePageModelAll);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// 停止刷新和加载更多
		lv_mynews_discuss.stopRefresh();
		lv_mynews_discuss.stopLoadMore();
		// 格式化日期
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		lv_mynews_discuss.setRefreshTime(format.format(date) + "");
	}

	@Override
	public void onRefresh() {
		start = 0;
		// The list is emptied before the response arrives, so it has no data until then.
		mSimplePageModelAll.clear();
		doPostGetMyNewsStore();
		// Runs immediately after dispatch, so the indicators stop without waiting for the reply.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = mSimplePageModelAll.size();
		// After two pages of 10 items each, start is 20.
		doPostGetMyNewsStore();
		onLoad();
	}
}
