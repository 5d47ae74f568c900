/*
 * Shows one news category as a list paged by `limit`, or the hot-news list when the id is
 * "hotnewsid". The id comes from the arguments. onCreateView inflates the list and empties the
 * lists, and onActivityCreated wires the adapter before the first request. newsListPost shows a
 * dialog and picks the request. Category replies are appended to arrMsAll; a hot-news reply
 * replaces the adapter data in one unpaged batch. Tapping a row opens NewsDetailActivity for that
 * article. onDestroy clears and nulls the lists and the HTTP client.
 */
package com.company.xiangmu.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.news.adapter.NewsListAdapter;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragmentCreater extends Fragment implements XListView.IXListViewListener ,AdapterView.OnItemClickListener{
	private static final String TAG = "NewsFragmentCreater";
	/**
	 * Found by id in onCreateView; initView needs it, so it must run after that.
	 */
	private XListView xlvNewsList;
	private NewsListAdapter vewsListAdapter;
	private String newsid;
	/**
	 * The page from the latest reply; for hot news it is handed to the adapter directly.
	 */
	private ArrayList<MSimplePageModel> arrMs = new ArrayList<MSimplePageModel>();
	/**
	 * Accumulated category rows shown by the adapter; its size is the next start offset.
	 * clearCatch sets it to null, and the category callback checks for that.
	 */
	private ArrayList<MSimplePageModel> arrMsAll = new ArrayList<MSimplePageModel>();
	/**
	 * Set to null by clearCatch.
	 */
	private HttpUtils http = new HttpUtils();
	private int start=0;
	/**
	 * Static, so it is shared by all instances; onCreate sets it back to 10 each time.
	 */
	private static int limit=10;//每页数量
	private LoadingDialog dialog;
	/**
	 * Used as the id when there are no arguments; it is not "hotnewsid", so it takes the category
	 * path.
	 */
	private String defaultPage="defaultPage value" ;

	public static NewsFragmentCreater newInstance(String newsid) {
		NewsFragmentCreater newFragment = new NewsFragmentCreater();
		Bundle bundle = new Bundle();
		bundle.putString("newsid", newsid);
		newFragment.setArguments(bundle);
		LogUtils.i("newsid : "+newsid);
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();//获得从activity中传递过来的参数
		// A missing "newsid" key yields null, which also takes the category path.
		newsid = data != null ? data.getString("newsid"):defaultPage;
		start=0;//每次初始化为第一页
		limit=10;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, container, false);
		xlvNewsList=(XListView)view.findViewById(R.id.xl_newslist);
		
		// Empties the lists and goes back to the first page when the view is rebuilt on the same
		// instance, so the new adapter does not receive rows from before.
		start=0;
		if (arrMs.size()!=0) {
			arrMs.clear();
		}
		if (arrMsAll.size()!=0) {
			arrMsAll.clear();
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs before initData because the reply callbacks use vewsListAdapter.
		initView();
		initData();
	}

	private void initData() {
		newsListPost(newsid);
	}

	private void initView() {
		vewsListAdapter = new NewsListAdapter(getActivity());
		xlvNewsList.setAdapter(vewsListAdapter);
		xlvNewsList.setOnItemClickListener(this);
		// The footer is enabled only after a category reply fills a whole page.
		xlvNewsList.setPullLoadEnable(false);//设置脚部点击加载数据
		xlvNewsList.setPullRefreshEnable(true);//设置头部可以刷新
		xlvNewsList.setXListViewListener(NewsFragmentCreater.this);
	}

	private void newsListPost(String id) {
		// A new dialog is created on every request; the callbacks dismiss it.
		dialog = new LoadingDialog(getActivity(), "正在获取数据...");
		dialog.show();
		// The constant goes first, so a null id reaches sendToServerForOtherNews without an
		// exception.
		if ("hotnewsid".equals(id)) {
			sendToServerForHotNews();
		}else {
			sendToServerForOtherNews(id);
		}
	}

	/**
	 * 新闻列表发送到服务器端
	 */
	private void sendToServerForOtherNews(String id) {
		
		RequestParams params = new RequestParams();
		// The category id is sent under the key "catagoryid", spelled as it stands.
		params.addQueryStringParameter("catagoryid", id);//新闻分类id
		params.addQueryStringParameter("start", start+"");//开始加载数
		params.addQueryStringParameter("limit", limit+"");//每页数量
		// Newest articles first, by create_time descending.
		params.addQueryStringParameter("sort", "[{\"property\":\"create_time\",\"direction\":\"DESC\"}]");
		LogUtils.i("newsFragment : id " +id);
				http.send(HttpRequest.HttpMethod.POST, NewsHttpUrlManager.getNewsListByID(), params, new RequestCallBack<String>() {
					
		            @Override
		            public void onFailure(HttpException error, String msg) {
		            	LogUtils.e("NewsFragmentCreater"+"sendToServerForOtherNews"+" - onFailure");
		            	// start and arrMsAll are left as they were.
		            	dialog.dismiss();
		            }

			
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 页面已销毁（clearCatch 已清空列表）时不再处理迟到的回复
						if (arrMsAll == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							LogUtils.i("newsFragment : "+responseInfo.result);
							if (jsonObject.getBoolean("success")) {
								arrMs = (ArrayList<MSimplePageModel>) GsonQuick.toList(jsonObject.getString("items"),MSimplePageModel.class);
								xlvNewsList.setPullLoadEnable(true);//设置脚部在需要时才显示
								// A short page, say 4 rows against 10, turns the footer back off.
								if (arrMs.size()<limit) {
									xlvNewsList.setPullLoadEnable(false);
								}
								// Appends, so load-more adds below the rows already shown;
								// onRefresh empties the list first.
								arrMsAll.addAll(arrMs);
								vewsListAdapter.setData(arrMsAll);
							}
							// Dismissed even when success is false.
							dialog.dismiss();
						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 热门新闻列表发送到服务器端
	 */
	private void sendToServerForHotNews() {
		// Hot news is never paged, so the footer is switched off before the request.
		xlvNewsList.setPullLoadEnable(false);//设置脚部在需要时才显示
		// No parameters are sent, so there is no start or limit and the whole list comes in one
		// reply.
		http.send(HttpRequest.HttpMethod.POST, NewsHttpUrlManager.getHotNews(), null, new RequestCallBack<String>() {
			
            @Override
            public void onFailure(HttpException error, String msg) {
            	dialog.dismiss();
            	LogUtils.e("NewsFragmentCreater"+" - onFailure");
            }
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("NewsFragmentCreater"+"hotnews"+" - onSuccess");
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getBoolean("success")) {
						arrMs = (ArrayList<MSimplePageModel>) GsonQuick.toList(jsonObject.getString("items"),MSimplePageModel.class);
						xlvNewsList.setPullLoadEnable(false);//热门文章不加载更多
						// The adapter gets arrMs itself, not arrMsAll, so each reply replaces the
						// list shown.
						vewsListAdapter.setData(arrMs);
					}
					// success 为 false 时也关闭加载框
					dialog.dismiss();
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
		});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, once the fragment is finished.
		clearCatch();
	}
	private void clearCatch() {
			// The lists are emptied and then nulled; the null arrMsAll tells a late category reply
			// to return early.
			if(arrMs!=null){
				arrMs.clear();
				arrMs = null;
			}
			if(arrMsAll!=null){
				arrMsAll.clear();
				arrMsAll = null;
			}
			if(http!=null){
				http = null;
			}
			// Empties the adapter's own data as well.
			vewsListAdapter.clear();
			// 释放内存
			System.gc();
	}
	/**
	 * 	完成刷新
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops the header and footer animations and stamps the current month-day hour:minute.
		xlvNewsList.stopRefresh();
		xlvNewsList.stopLoadMore();
		Date date=new Date();
		SimpleDateFormat simpleDataForMate=new SimpleDateFormat("MM-dd HH:mm");
		
		xlvNewsList.setRefreshTime(simpleDataForMate.format(date)+"");
	}
	/* (non-Javadoc)
	 * @see com.company.xiangmu.my.tools.XListView.IXListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		// Back to offset 0 with an empty list; onLoad runs right after sending, before the reply.
		start=0;
		arrMsAll.clear();
		newsListPost(newsid);
		onLoad();
	}

	/* (non-Javadoc)
	 * @see com.company.xiangmu.my.tools.XListView.IXListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = arrMsAll.size();
		// With 20 rows shown, start is 20 and the next 10 are asked for.
		newsListPost(newsid);
		onLoad();
	}
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 * 在这里对list中的item进行点击处理，即跳转到详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row comes from the list view's adapter rather than arrMs or arrMsAll, so it works
		// for both hot and category lists.
		MSimplePageModel mSimplePageModel = (MSimplePageModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives the article id as "pageid" and its title as "pagename".
		bundle.putString("pageid", mSimplePageModel.id);
		bundle.putString("pagename", mSimplePageModel.article_title);
		intent.putExtras(bundle);
		startActivity(intent);
		LogUtils.i(" id: "+mSimplePageModel.id+" title: "+mSimplePageModel.article_title);
	}

}
