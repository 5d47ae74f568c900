/*
 * Lists the articles of one category in a pull-to-refresh XListView, loads them ten at a time, and
 * opens a detail screen on tap. The category key comes from the launching intent and sets both the
 * title and the catagoryid request parameter. sendToServer posts start and limit, and each
 * successful reply is appended to arrMsAll, which is handed whole to the adapter. A page shorter
 * than limit turns load-more off. onRefresh resets start and the collected list before requesting,
 * while onLoadMore continues from the number of items already held.
 */
package com.company.xiangmu.shoolYard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.shoolYard.adapter.OrganizationNewsListAdapter;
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

public class OrganizationActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	protected static final String TAG = "OrganizationActivity";

	@ViewInject(R.id.xl_newslist)
	private XListView xlvNewsList;

	private OrganizationNewsListAdapter vewsListAdapter;
	/**
	 * Items of the latest reply only; its size decides whether more pages may exist.
	 */
	private ArrayList<MSimplePageModel> arrMs = new ArrayList<MSimplePageModel>();

	/**
	 * All items collected since the last refresh; this is the list the adapter shows.
	 */
	private ArrayList<MSimplePageModel> arrMsAll = new ArrayList<MSimplePageModel>();

	private String key;
	/**
	 * Page size sent to the server; a reply shorter than this ends paging.
	 */
	private static int limit = 10;
	private int start = 0;
	private LoadingDialog dialog;

	@Override
	protected void initView() {
		super.initView();
		key = getIntent().getStringExtra("key");
		String name = getName(key);
		titleTextView.setText(name);
		setBaseContentView(R.layout.fragment_news_list);
		ViewUtils.inject(this);
		initFindView();
	}

	/**
	 * Maps the four known category keys to their titles; any other key, including null, returns
	 * null because the literal is the receiver of equals.
	 */
	private String getName(String key) {
		if ("xueshengzuzhi".equals(key)) {
			return "学生组织";
		}
		if ("xueshengshetuan".equals(key)) {
			return "学生社团";
		}
		if ("wuxianggongcheng".equals(key)) {
			return "五项工程";
		}
		if ("zhaoshengjiuye".equals(key)) {
			return "招生就业";
		}
		return null;
	}

	private void initFindView() {
		vewsListAdapter = new OrganizationNewsListAdapter(this);
		xlvNewsList.setAdapter(vewsListAdapter);
		xlvNewsList.setOnItemClickListener(this);
		// Load-more stays off until the first reply shows whether a full page came back.
		xlvNewsList.setPullLoadEnable(false);
		xlvNewsList.setPullRefreshEnable(true);
		xlvNewsList.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		sendToServer();
	}

	private void sendToServer() {
		dialog = new LoadingDialog(this, "正在获取数据...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("catagoryid", key);
		params.addQueryStringParameter("start", start + "");
		params.addQueryStringParameter("limit", limit + "");
		sendPost(NewsHttpUrlManager.getShoolYardHomeListDetail(), params,
				new BambooCallBackAdapter() {
					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject nObject = new JSONObject(
									responseInfo.result);

							LogUtils.i(responseInfo.result);
							// A reply with success false changes no data, but the dialog is still
							// dismissed below.
							if (nObject.getBoolean("success")) {
								arrMs = (ArrayList<MSimplePageModel>) GsonQuick
										.toList(nObject.getString("items"),
												MSimplePageModel.class);
								// Example with limit 10: replies of 10, 10 and 4 items leave
								// load-more on twice and then turn it off, with 24 items shown.
								xlvNewsList.setPullLoadEnable(true);
								if (arrMs.size() < limit) {// 刷新是否拥有下拉加载更多
									xlvNewsList.setPullLoadEnable(false);
								}
								arrMsAll.addAll(arrMs);
								vewsListAdapter.setData(arrMsAll);
							}
							dialog.dismiss();
						} catch (JSONException e) {
							// The dialog is dismissed here too, so malformed JSON or a missing key
							// does not leave it on screen.
							dialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

	ArrayList<MSimplePageModel> arrMSimplePageModel = new ArrayList<MSimplePageModel>();

	private void clearCatch() {
		if (arrMs != null) {
			arrMs.clear();
			arrMs = null;
		}

		if (arrMsAll != null) {
			arrMsAll.clear();
			arrMsAll = null;
		}

		vewsListAdapter.clear();
		System.gc();
	}

	/**
	 * listview 刷新处理
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops both list indicators and stamps the refresh time in the form month-day
		// hour:minute.
		xlvNewsList.stopRefresh();
		xlvNewsList.stopLoadMore();
		Date nDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String nCurrentTime = sdf.format(nDate);
		xlvNewsList.setRefreshTime(nCurrentTime + "");
	}

	/**
	 * list 刷新事件
	 */
	@Override
	public void onRefresh() {
		// Resetting start to 0 and clearing the collected list keeps the refreshed first page from
		// being appended after the old items.
		start = 0;
		arrMsAll.clear();
		sendToServer();
		onLoad();
	}

	/**
	 * list 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Starts after the items shown, 0, 10, 20 and so on, so a page that failed is asked for again.
		start = arrMsAll.size();
		sendToServer();
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped item's id and title go to OrganizationDetailActivity as pageid and pagename.
		MSimplePageModel item = (MSimplePageModel) parent.getItemAtPosition(position);
		Intent nIntent = new Intent(this, OrganizationDetailActivity.class);
		Bundle nBundle = new Bundle();
		nBundle.putString("pageid", item.id);
		nBundle.putString("pagename", item.article_title);
		nIntent.putExtras(nBundle);

		startActivity(nIntent);
	}
}
