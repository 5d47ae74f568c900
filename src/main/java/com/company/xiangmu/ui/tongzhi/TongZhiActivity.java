/*
 * Shows the notice list in a pull-to-refresh list, fetched a page at a time with start and limit
 * query parameters. Each response page is appended to a running list that feeds the adapter.
 * Refresh clears that list and restarts at offset 0, and load-more sets the offset to the number
 * of items already shown. Tapping a row opens the detail screen with the notice's id and title.
 */
package com.company.xiangmu.ui.tongzhi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.news.bean.MSimplePageModel;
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
 * 更多的通知
 */
public class TongZhiActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private LoadingDialog dialog;
	/**
	 * Page size; a short page means the server has no more.
	 */
	private static int limit = 10;
	@ViewInject(R.id.xl_tongzhi)
	XListView xl_tongzhi;

	private TongZhiAdapter tongZhiAdapter;
	/**
	 * Holds only the most recent page returned.
	 */
	ArrayList<MSimplePageModel> arrMSimplePageModel = new ArrayList<MSimplePageModel>();

	/**
	 * Everything loaded so far; its size is the next load-more offset.
	 */
	ArrayList<MSimplePageModel> arrMSimplePageModelAll = new ArrayList<MSimplePageModel>();
	private int start = 0;

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("通知公告");
		setBaseContentView(R.layout.activity_tongzhi);
		ViewUtils.inject(this);
		initFindView();
	}

	private void initFindView() {
		tongZhiAdapter = new TongZhiAdapter(this);
		xl_tongzhi.setAdapter(tongZhiAdapter);
		xl_tongzhi.setXListViewListener(this);
		xl_tongzhi.setOnItemClickListener(this);
		// Load-more stays off until a first page decides whether more exist.
		xl_tongzhi.setPullLoadEnable(false);
		xl_tongzhi.setPullRefreshEnable(true);
		xl_tongzhi.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		getTongzhi();
	}

	/**
	 * 获取通知List
	 */
	private void getTongzhi() {
		// A new dialog is made for every request and closed in both callbacks.
		dialog = new LoadingDialog(this,"正在获取数据...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", String.valueOf(start));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		sendPost(NewsHttpUrlManager.getTongZhiList(), params, new BambooCallBackAdapter() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					LogUtils.i(response.result);
					if (jsonObject.getBoolean("success")) {
						arrMSimplePageModel = (ArrayList<MSimplePageModel>) GsonQuick
								.toList(jsonObject.getString("items"),
										MSimplePageModel.class);
						xl_tongzhi.setPullLoadEnable(true);
						// 不足一页时说明没有更多数据
						if(arrMSimplePageModel.size()<limit){
							xl_tongzhi.setPullLoadEnable(false);
						}
						// Appends rather than replaces, so pages build up until onRefresh clears
						// the list.
						arrMSimplePageModelAll.addAll(arrMSimplePageModel);
						tongZhiAdapter.setData(arrMSimplePageModelAll);
					}
					// Closed whether or not "success" was true.
					dialog.dismiss();
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
			
			 @Override
			    public void onFailure(HttpException error, String msg) {
			        super.onFailure(error, msg);
					dialog.dismiss();
			    }

		});
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		xl_tongzhi.stopRefresh();
		xl_tongzhi.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		xl_tongzhi.setRefreshTime(format.format(date));
	}

	@Override
	public void onRefresh() {
		xl_tongzhi.setPullLoadEnable(false);
		// The offset is reset and the list cleared so the first page replaces the old rows instead
		// of adding to them.
		start = 0;
		arrMSimplePageModelAll.clear();
		getTongzhi();
		// Runs right after the request is sent, stopping both pull indicators and stamping the
		// time.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = arrMSimplePageModelAll.size();
		getTongzhi();
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MSimplePageModel mSimplePageModel = (MSimplePageModel) parent
				.getItemAtPosition(position);
		// 跳转到详情页面
		Intent intent = new Intent(this, TongZhiDetailActivity.class);
		Bundle bundle = new Bundle();
		// These keys must match the ones TongZhiDetailActivity reads in initView.
		bundle.putString("pageid", mSimplePageModel.id);
		bundle.putString("pagename", mSimplePageModel.article_title);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
