/*
 * Loads the discussion posts for one page, most-liked first, into a pull-to-refresh list, one page
 * of `limit` rows at a time. The page id comes from the fragment arguments in onCreate. The list
 * view is injected when the layout is inflated, then wired to the adapter and listeners in
 * onActivityCreated before the first request goes out. Each successful reply is appended to the
 * accumulated list, and that whole list is handed to the adapter. onRefresh starts again from
 * offset zero with an empty list. onLoadMore asks for the rows after those already shown.
 */
package com.company.xiangmu.news.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.news.adapter.HotDiscussAdapter;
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
 * 热门讨论fragment
 * 
 */
@SuppressWarnings("deprecation")
public class HotDiscussFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	protected static final String TAG = "HotDiscussFragment";
	/**
	 * Filled by ViewUtils.inject in onInflaterView and null before that, so initView can only run
	 * after inflation.
	 */
	@ViewInject(R.id.xl_hotdiscuss)
	private XListView xl_hotdiscuss;
	private HttpUtils http = new HttpUtils();
	/**
	 * The page from the latest successful reply, replaced on each success.
	 */
	private ArrayList<MUserPostModel> arrMuserPostModel = new ArrayList<MUserPostModel>();
	/**
	 * Every row shown so far and the list the adapter displays; its size is the offset for the
	 * next page.
	 */
	private ArrayList<MUserPostModel> arrMuserPostModelAll = new ArrayList<MUserPostModel>();
	/**
	 * Offset of the first row requested, 0 for the first page.
	 */
	private int start = 0;
	private HotDiscussAdapter hotDiscussAdapter;
	/**
	 * Rows per page, static and so shared by all instances; after two full pages the next start is
	 * 20.
	 */
	private static int limit = 10;
	private LoadingDialog dialog;
	private String pageid = "";

	/**
	 * 创建fragment 并传递pageid
	 * @param pageid
	 * @return
	 */
	public static HotDiscussFragment newInstance(String pageid) {
		// The page id travels in the arguments bundle, which the framework keeps when it recreates
		// the fragment.
		HotDiscussFragment hotFragment = new HotDiscussFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pageid", pageid);
		hotFragment.setArguments(bundle);
		return hotFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments();// 获得从activity中传递过来的参数
		// Without arguments the page id is the empty string.
		pageid = data != null ? data.getString("pageid") : "";
	}

	@Override
	public View onInflaterView(LayoutInflater pInflater) {
		View mView = pInflater.inflate(R.layout.fragment_discuss_hot, null);
		// Injection must follow inflation so the annotated field finds its view in mView.
		ViewUtils.inject(this, mView);
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView comes first because the reply callback writes into hotDiscussAdapter.
		initView();
		initData();
	}

	private void initData() {
		doPostGetHotDiscuss();
	}

	private void initView() {
		hotDiscussAdapter = new HotDiscussAdapter(getActivity());
		xl_hotdiscuss.setDividerHeight(0);
		xl_hotdiscuss.setAdapter(hotDiscussAdapter);
		xl_hotdiscuss.setOnItemClickListener(this);
		// The load-more footer stays off until a full page has arrived.
		xl_hotdiscuss.setPullLoadEnable(false);
		xl_hotdiscuss.setXListViewListener(this);
	}

	/**
	 * 获取热门回帖
	 */
	private void doPostGetHotDiscuss() {
		// Builds the query sort [{"property":"zan_count","direction":"DESC"}]; a JSONException is
		// only printed and the request still goes out.
		JSONArray sortRules = new JSONArray();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("property", "zan_count");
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
		// The request carries this pub_time sort in the body as well as the zan_count sort in the
		// query.
		params.addBodyParameter("sort", "[{\"property\":\"pub_time\",\"direction\":\"DESC\"}]");
		sendPost(NewsHttpUrlManager.getHotDiscuss(), params, new BambooCallBackAdapter() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);
					if (jsonObject.getBoolean("success")) {
						arrMuserPostModel = (ArrayList<MUserPostModel>) GsonQuick.toList(jsonObject.getString("items"), MUserPostModel.class);
						// The footer is switched on, then off again for a short page: 7 rows
						// against a limit of 10 means no further page.
						xl_hotdiscuss.setPullLoadEnable(true);
						if (arrMuserPostModel.size() < limit) {
							xl_hotdiscuss.setPullLoadEnable(false);
						}

						// Appending, rather than replacing, lets load-more grow the list;
						// onRefresh empties it before asking again.
						arrMuserPostModelAll.addAll(arrMuserPostModel);
						hotDiscussAdapter.setData(arrMuserPostModelAll);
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
				// A failure leaves start and the accumulated list untouched.
				dialog.dismiss();
			}

		});
	}

	/**
	 * 完成刷新
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops the header and footer animations and stamps the current month-day hour:minute as
		// the refresh time.
		xl_hotdiscuss.stopRefresh();
		xl_hotdiscuss.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat simpleDataForMate = new SimpleDateFormat("MM-dd HH:mm");

		xl_hotdiscuss.setRefreshTime(simpleDataForMate.format(date) + "");
	}


	/**
	 * 重新刷新
	 */
	@Override
	public void onRefresh() {
		start = 0;
		arrMuserPostModelAll.clear();
		doPostGetHotDiscuss();
		// onLoad runs as soon as the request is sent, not when the reply arrives.
		onLoad();
	}

	/**
	 * 加载刷新
	 */
	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = arrMuserPostModelAll.size();
		// With 20 rows shown, start becomes 20 and the next 10 are requested.
		doPostGetHotDiscuss();
		onLoad();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
