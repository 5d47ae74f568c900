/*
 * Shows the user's saved news articles page by page and opens an article's detail screen on tap.
 * onActivityCreated wires the adapter and listeners, then sends the first doPostGetMyNewsStore
 * request with the shared start and limit. Each successful page is appended to
 * mSimplePageModelAll, and the whole list is passed to the adapter. A refresh clears the list and
 * restarts at offset 0, load-more continues from the accumulated size, and load-more is enabled
 * only while pages come back full.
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
import com.company.xiangmu.my.fragment.adapter.MyStoreNewsAdapter;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.news.bean.MColletionPageModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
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
 * 新闻
 *
 */
public class MyNewsFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	/**
	 * Overwritten by each response, so it holds only the most recent page.
	 */
	ArrayList<MColletionPageModel> mSimplePageModel = new ArrayList<MColletionPageModel>();// 储存每次加载的数据
    ArrayList<MColletionPageModel> mSimplePageModelAll = new ArrayList<MColletionPageModel>();// 储存加载的所有数据
	private MyStoreNewsAdapter myStoreNewsAdapter;
	@ViewInject(R.id.lv_mystore_news)
	XListView lv_mystore_news;
	private LoadingDialog dialog;
	private static int  limit = 10;
	/**
	 * Offset sent as "start"; onRefresh resets it and onLoadMore derives it from
	 * mSimplePageModelAll.
	 */
	private int start = 0;
	
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_mystore_news, null);
		// Injection binds lv_mystore_news, which initView needs before any adapter or listener
		// call.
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
		// Load-more is switched off right after dispatching; only a full page in the response
		// turns it back on.
		doPostGetMyNewsStore();
		lv_mystore_news.setPullLoadEnable(false);
		lv_mystore_news.setPullRefreshEnable(true);
		lv_mystore_news.setXListViewListener(this);
	}

	private void initView() {
		myStoreNewsAdapter = new MyStoreNewsAdapter(getActivity());
		lv_mystore_news.setAdapter(myStoreNewsAdapter);
		lv_mystore_news.setOnItemClickListener(this);
		lv_mystore_news.setPullLoadEnable(false);
		lv_mystore_news.setPullRefreshEnable(true);
		lv_mystore_news.setXListViewListener(this);
	}

	private void doPostGetMyNewsStore() {
		// One dialog per request, kept in the shared field so the callbacks can dismiss it.
		dialog = new LoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", start+"");
		params.addQueryStringParameter("limit", limit+"");
		sendPost(NewsHttpUrlManager.getMyStoreNews(), params,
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
							// A missing key throws JSONException; the catch dismisses the dialog
							// and leaves the list untouched.
							if (jsonObject.getBoolean("success")) {
								mSimplePageModel = (ArrayList<MColletionPageModel>) GsonQuick
										.toList(jsonObject.getString("items"),
												MColletionPageModel.class);
								lv_mystore_news.setPullLoadEnable(true);
								// With limit 10, a page of 10 items keeps load-more on, while 6
								// items turns it off because the server has nothing further.
								if (mSimplePageModel.size() < limit) {
					            	lv_mystore_news.setPullLoadEnable(false);
								}
								mSimplePageModelAll.addAll(mSimplePageModel);
								myStoreNewsAdapter.setData(mSimplePageModelAll);
							}
							// Runs both on success and on a false flag, so a rejected request only
							// hides the dialog.
							dialog.dismiss();
						}catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}
				});
		
	}
	@SuppressLint("SimpleDateFormat") private void onLoad(){
		// 停止刷新和加载更多
		lv_mystore_news.stopRefresh();
		lv_mystore_news.stopLoadMore();
		// 格式化日期
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		lv_mystore_news.setRefreshTime(format.format(date)+"");
	}
	@Override
	public void onRefresh() {
		start = 0;
		// The list is emptied before the request goes out, so it is cleared before the new first
		// page arrives.
		mSimplePageModelAll.clear();
		doPostGetMyNewsStore();
		// Stops the indicators immediately rather than when the response comes back.
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = mSimplePageModelAll.size();
		// Three full pages give 30 items, so the next request starts at 30.
		doPostGetMyNewsStore();
		onLoad();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MColletionPageModel model = (MColletionPageModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),
				NewsDetailActivity.class);
		Bundle extras = new Bundle();
		// The detail screen gets the nested page id, plus a fixed name under "pagename".
		extras.putString("pageid", model.page.id);
		extras.putString("pagename", "新闻");
		intent.putExtras(extras);
		startActivity(intent);
	}
}
