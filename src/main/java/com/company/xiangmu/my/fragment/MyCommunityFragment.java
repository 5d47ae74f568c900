/*
 * Shows the user's community questions page by page and opens a question's detail screen on tap.
 * onActivityCreated wires the adapter and list listeners, then fires the first request.
 * Pull-to-refresh and load-more both go through doPostGetStoreCommunity, which sends the shared
 * start offset and limit and appends each parsed page to arrMCollectQuestionModelAll. After each
 * successful page the whole accumulated list goes to the adapter, and load-more stays enabled only
 * while pages come back full.
 */
package com.company.xiangmu.my.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.my.bean.MCollectQuestionModel;
import com.company.xiangmu.my.fragment.adapter.MyStoreCommunityAdapter;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 我的社区模块
 *
 */
public class MyCommunityFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
    /**
     * Replaced by each parsed response, so it holds only the latest page.
     */
    ArrayList<MCollectQuestionModel> arrMCollectQuestionModel = new ArrayList<MCollectQuestionModel>();// 储存每次加载的数据
    /**
     * Holds every page since the last refresh; its size becomes the next start offset.
     */
    ArrayList<MCollectQuestionModel> arrMCollectQuestionModelAll = new ArrayList<MCollectQuestionModel>();// 储存加载的所有数据
	private MyStoreCommunityAdapter myStoreCommunityAdapter;
	@ViewInject(R.id.lv_mystore_community)
	XListView lv_mystore_community;
	private LoadingDialog dialog;
	/**
	 * Page size sent to the server, and also the cutoff for deciding whether another page may
	 * exist.
	 */
	private static int  limit = 10;
	/**
	 * Offset of the first requested item; onRefresh resets it to 0 and onLoadMore sets it from the
	 * accumulated size.
	 */
	private int start = 0;

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_mystore_community, null);
		// Binds the @ViewInject fields from this view, so lv_mystore_community can be used only
		// after this call.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first so the adapter exists before the first response tries to give it
		// data.
		initView();
		initData();

	}

	private void initData() {
		// The request is only dispatched here; load-more stays off until a response with a full
		// page turns it on.
		doPostGetStoreCommunity();
		lv_mystore_community.setPullLoadEnable(false);
		lv_mystore_community.setPullRefreshEnable(true);
		lv_mystore_community.setXListViewListener(this);
	}

	private void initView() {
		myStoreCommunityAdapter = new MyStoreCommunityAdapter(getActivity());
		lv_mystore_community.setAdapter(myStoreCommunityAdapter);
		lv_mystore_community.setOnItemClickListener(this);
		lv_mystore_community.setPullLoadEnable(false);
		lv_mystore_community.setPullRefreshEnable(true);
		lv_mystore_community.setXListViewListener(this);
	}

	private void doPostGetStoreCommunity() {
		// Every request creates a new dialog and stores it in the shared field, which the
		// callbacks dismiss.
		dialog = new LoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", start+"");
		params.addQueryStringParameter("limit", limit+"");
		sendPost(NewsHttpUrlManager.getMyStoreCommunity(), params,
				new BambooCallBackAdapter() {
					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
						super.onFailure(error, msg);
						dialog.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							LogUtils.i(responseInfo.result);
							// A missing "success" or "items" key throws JSONException, and the
							// catch only dismisses the dialog.
							if (jsonObject.getBoolean("success")) {
								arrMCollectQuestionModel = (ArrayList<MCollectQuestionModel>) GsonQuick
										.toList(jsonObject.getString("items"),
												MCollectQuestionModel.class);
								// Load-more is enabled and then switched off again if the page is
								// short. With limit 10, a page of 7 items means there is no more
								// data, while exactly 10 keeps it on.
								lv_mystore_community.setPullLoadEnable(true);
								if (arrMCollectQuestionModel.size() < limit) {
					            	lv_mystore_community.setPullLoadEnable(false);
								}
								arrMCollectQuestionModelAll.addAll(arrMCollectQuestionModel);
								// The adapter always receives the whole accumulated list, not just
								// the new page.
								myStoreCommunityAdapter.setData(arrMCollectQuestionModelAll);
							}
							// The dialog is dismissed whether or not the server reported success,
							// so a false flag leaves the list unchanged with no other notice.
							dialog.dismiss();
						}catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Stops both list indicators and stamps the refresh time as month-day hour:minute.
	 */
	@SuppressLint("SimpleDateFormat") private void onLoad(){
		// 停止刷新和加载更多
		lv_mystore_community.stopRefresh();
		lv_mystore_community.stopLoadMore();
		// 格式化日期
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		lv_mystore_community.setRefreshTime(format.format(date)+"");
	}
	@Override
	public void onRefresh() {
		start = 0;
		// The list is cleared before the request goes out, so it holds no data until the first
		// page arrives.
		arrMCollectQuestionModelAll.clear();
		doPostGetStoreCommunity();
		// Runs right after the request is dispatched, so the indicators stop without waiting for
		// the response.
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = arrMCollectQuestionModelAll.size();
		// After two full pages the list holds 20 items, so the next request asks for start 20.
		doPostGetStoreCommunity();
		onLoad();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked item is read from the adapter view, which holds MCollectQuestionModel
		// entries.
		MCollectQuestionModel model = (MCollectQuestionModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),
				JPWenDaDetaiActivity.class);
		Bundle extras = new Bundle();
		// The detail screen receives only the nested question id, under the key "id".
		extras.putString("id", model.question.id);
		intent.putExtras(extras);
		startActivity(intent);
	}
}
