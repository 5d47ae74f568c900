/*
 * Loads a page's discussion posts, newest first, into a pull-to-refresh list, `limit` rows per
 * request. It reuses the hot-discussion layout and list id. onCreate reads the page id,
 * onInflaterView injects the list, and onActivityCreated wires the adapter and sends the first
 * request. Each successful reply is appended to the accumulated list that the adapter shows.
 * Refresh restarts at offset zero; load-more continues from the row count. Tapping a post opens
 * OtherDiscussActivity for its poster. onDestroy clears and nulls the lists, and a late reply
 * seeing null returns early.
 */
package com.company.xiangmu.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.news.OtherDiscussActivity;
import com.company.xiangmu.news.adapter.RecentDiscussAdapter;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近讨论fragment
 * 
 */
public class RecentDiscussFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	protected static final String TAG = "RecentDiscussFragment";

	/**
	 * Uses the xl_hotdiscuss id from fragment_discuss_hot, the same layout as the hot-discussion
	 * fragment; filled by ViewUtils.inject.
	 */
	@ViewInject(R.id.xl_hotdiscuss)
	private XListView xl_recentdiscuss;
	private HttpUtils http = new HttpUtils();
	/**
	 * The page from the latest successful reply.
	 */
	private ArrayList<MUserPostModel> arrMUserPostModel = new ArrayList<MUserPostModel>();
	/**
	 * All rows shown so far; its size is the next start offset. It becomes null after clearCatch.
	 */
	private ArrayList<MUserPostModel> arrMUserPostModelAll = new ArrayList<MUserPostModel>();
	/**
	 * Offset of the first requested row, 0 for the first page.
	 */
	private int start = 0;
	private RecentDiscussAdapter recentDiscussAdapter;
	/**
	 * Rows per page, static and shared by all instances.
	 */
	private static int limit = 10;
	private LoadingDialog dialog;
	private String pageid;

	public static RecentDiscussFragment newInstance(String pageid) {
		RecentDiscussFragment recentFragment = new RecentDiscussFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pageid", pageid);
		recentFragment.setArguments(bundle);
		return recentFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments(); // 获得从activity中传递过来的参数
		// Empty string when no arguments were passed.
		pageid = data != null ? data.getString("pageid") : "";
	}

	@Override
	public View onInflaterView(LayoutInflater pInflater) {
		View mView = pInflater.inflate(R.layout.fragment_discuss_hot, null);
		// Injection must follow inflation so the annotated field is set.
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView first, because the reply callback uses recentDiscussAdapter.
		initView();
		initData();
	}

	private void initView() {
		recentDiscussAdapter = new RecentDiscussAdapter(getActivity());
		xl_recentdiscuss.setDividerHeight(0);
		xl_recentdiscuss.setAdapter(recentDiscussAdapter);
		xl_recentdiscuss.setOnItemClickListener(this);
		// It is enabled only once a full page has arrived.
		xl_recentdiscuss.setPullLoadEnable(false);// 设置脚部不能点击加载数据
		xl_recentdiscuss.setXListViewListener(this);
	}

	private void initData() {
		doPostGetRecentDiscuss();
	}

	/**
	 * 获取最近讨论
	 */
	private void doPostGetRecentDiscuss() {
		// Query sort [{"property":"post_time","direction":"DESC"}]; a JSONException is only
		// printed and the request is still sent.
		JSONArray sortRules = new JSONArray();

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("property", "post_time");
			jsonObj.put("direction", "DESC");
			sortRules.put(0, jsonObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		dialog = new LoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageid", pageid);
		params.addQueryStringParameter("sort", sortRules.toString());
		params.addQueryStringParameter("start", start + "");
		params.addQueryStringParameter("limit", limit + "");
		// A pub_time sort also goes in the body, alongside the post_time sort in the query.
		params.addBodyParameter("sort", "[{\"property\":\"pub_time\",\"direction\":\"DESC\"}]");
		sendPost(NewsHttpUrlManager.getRecentDiscuss(), params, new BambooCallBackAdapter() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 页面已销毁（clearCatch 已清空列表）时不再处理迟到的回复
				if (arrMUserPostModelAll == null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);
					if (jsonObject.getBoolean("success")) {
						arrMUserPostModel = (ArrayList<MUserPostModel>) GsonQuick.toList(jsonObject.getString("items"),
								MUserPostModel.class);
						// Enabled, then disabled again for a short page: 6 rows against a limit of
						// 10 leaves nothing more to load.
						xl_recentdiscuss.setPullLoadEnable(true);
						if (arrMUserPostModel.size() < limit) {
							xl_recentdiscuss.setPullLoadEnable(false);
						}

						// Appending lets load-more extend the list; onRefresh clears it
						// beforehand.
						arrMUserPostModelAll.addAll(arrMUserPostModel);
						recentDiscussAdapter.setData(arrMUserPostModelAll);
					}
					// The dialog closes even when success is false.
					dialog.dismiss();
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// start and the accumulated list stay as they were.
				dialog.dismiss();
			}

		});
	}

	/**
	 * 完成刷新
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops the header and footer animations and records the current month-day hour:minute.
		xl_recentdiscuss.stopRefresh();
		xl_recentdiscuss.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat simpleDataForMate = new SimpleDateFormat("MM-dd HH:mm");
		xl_recentdiscuss.setRefreshTime(simpleDataForMate.format(date) + "");
	}

	/**
	 * 重新刷新
	 */
	@Override
	public void onRefresh() {
		// Back to offset 0 with an empty list; onLoad stops the indicator right after sending, not
		// on reply.
		start = 0;
		arrMUserPostModelAll.clear();
		doPostGetRecentDiscuss();
		onLoad();
	}

	/**
	 * 加载刷新
	 */
	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = arrMUserPostModelAll.size();
		// With 30 rows shown, start becomes 30 for the next request.
		doPostGetRecentDiscuss();
		onLoad();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The post is read from the list view's adapter at the tapped position.
		MUserPostModel mUserPostModel = (MUserPostModel) parent.getItemAtPosition(position);
		LogUtils.i("onItemClick +" + mUserPostModel.post_user_id);
		Intent intent = new Intent(getActivity(), OtherDiscussActivity.class);
		Bundle bundle = new Bundle();
		// The poster's user id is passed under the key "pageid".
		bundle.putString("pageid", mUserPostModel.post_user_id);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy.
		clearCatch();
	}

	private void clearCatch() {
		// The lists are cleared and nulled; the null arrMUserPostModelAll makes a late onSuccess
		// return at once.
		if (arrMUserPostModel != null) {
			arrMUserPostModel.clear();
			arrMUserPostModel = null;
		}
		if (arrMUserPostModelAll != null) {
			arrMUserPostModelAll.clear();
			arrMUserPostModelAll = null;
		}
		// Empties the adapter's data, then System.gc asks the runtime to collect.
		recentDiscussAdapter.clear();
		System.gc();
	}
}
