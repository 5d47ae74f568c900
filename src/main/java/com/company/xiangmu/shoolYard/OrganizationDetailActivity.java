/*
 * Shows one article page with its comments. initView reads pageid and pagename from the launching
 * intent, shortens the title, inflates the layout and wires up the comment list and the WebView;
 * initData then posts pageid to the detail endpoint. On success, updateUI sets the favourite icon
 * and isStore from is_collected, loads article_content into the WebView, and either fetches the
 * first page of comments or hides the comment footer when posting is not allowed. A top-right tap
 * asks the server whether the user is logged in before adding a favourite. Comment taps pass
 * pageid to the send or discussion screens, or open the activation screen when the user is not
 * logged in.
 */
package com.company.xiangmu.shoolYard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.news.DiscussDetail;
import com.company.xiangmu.news.DiscussSend;
import com.company.xiangmu.news.adapter.NewsDetailAdapter;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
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

public class OrganizationDetailActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener ,View.OnClickListener {

	protected static final String TAG = "NewsDetailActivity";
	
	@ViewInject(R.id.xl_newsdetail)
	private XListView xlvNewsDetail;
	
	/**
	 * Receives arrMUserPostModelAll, so the list shows every page fetched since the last reset,
	 * not only the latest one.
	 */
	private NewsDetailAdapter vewsDetailAdapter;
	private String pagename;
	private View headView;  //头布局 、
	private HttpUtils http = new HttpUtils();
	
	/**
	 * Sent as "id" to the detail endpoint, and passed as the "pageid" extra to DiscussSend,
	 * DiscussDetail and the comment refresh and load-more requests.
	 */
	private String pageid;  //传来的pageid 
	/**
	 * Comment page size; being static, its value is shared by every instance of this activity, and
	 * onNewIntent sets it back to 10.
	 */
	private static int limit = 10;
	/**
	 * Offset of the next comment page: onRefresh sets it to 0 and onLoadMore adds limit, giving 0,
	 * 10, 20 with the default size.
	 */
	private int start = 0;
	private TextView tv_discuss;  //我要评论
	private TextView tv_discuss_count;  //评论数量
	ImageView iv_newsdetail;
	private RelativeLayout rl_discuss,rl_foot;
	private WebView tv_news_content;  //文章内容
	private View v_news_lineshow;   //分割线
	private LoadingDialog dialog;  //网页加载dialog
	
	private BitmapUtils bitmapUtils;
	/**
	 * Holds only the page parsed from the latest comment response; each response replaces it.
	 */
	private ArrayList<MUserPostModel> arrMUserPostModel = new ArrayList<MUserPostModel>();
	/**
	 * Accumulates the pages appended by newsDetailPost; onRefresh and onNewIntent clear it so a
	 * reload starts empty.
	 */
	private ArrayList<MUserPostModel> arrMUserPostModelAll = new ArrayList<MUserPostModel>();
	/**
	 * Replaced by the parsed "data" of the detail response; its id is what setToStore and
	 * cancleStore send.
	 */
	private MSimplePageModel mSimplePageModel= new MSimplePageModel();
	private ArrayList<MSimplePageModel> arrMSimplePageModel = new ArrayList<MSimplePageModel>();
	private ArrayList<MSimplePageModel> arrMSimplePageModelAll = new ArrayList<MSimplePageModel>();
	
	/**
	 * Set by updateUI from is_collected and by the two favourite callbacks; isLog reads it to
	 * choose between adding a favourite and showing the hint.
	 */
	boolean isStore = false;  //当前是否为收藏状态，默认false 

	@Override
	protected void initView() {
		super.initView();

		Intent intent = getIntent(); //或取intent 值
		// Each instance keeps its own pageid; onNewIntent replaces it.
		pageid = intent.getStringExtra("pageid").isEmpty()?"":intent.getStringExtra("pageid");  //传来的pageid 
		pagename = intent.getStringExtra("pagename").isEmpty()?"":intent.getStringExtra("pagename");
		// Titles of 7 or more characters are cut to 7 and get "..." appended, so "ABCDEFGHIJ"
		// becomes "ABCDEFG...", and a title of exactly 7 characters also gains the dots.
		if (pagename.length()>=7) {
			pagename = pagename.substring(0, 7);
			pagename = pagename+"...";
		}
		titleTextView.setText(pagename);
		setTopRightDrawable(R.drawable.store_before);
		hideTopRight(true);   //隐藏右部！
		// ViewUtils.inject and the find-view helpers look views up by id, so they run after the
		// content layout is set.
		setBaseContentView(R.layout.activity_news_detail_layout);
		// Inflated without a parent; initFindView adds it to the list as a header that cannot be
		// selected.
		headView = getLayoutInflater().inflate(R.layout.activity_news_detail_head, null);
		getWindow().setBackgroundDrawable(null);

		// 加载文件
		ViewUtils.inject(this);
		// Must follow ViewUtils.inject, because it calls methods on the injected xlvNewsDetail.
		initFindView();
	    findView();
	}
	
	@Override
	protected void onclickTopLeft() {
		super.onclickTopLeft();
	}
	
	@Override
	protected void onclickToRight() {
		super.onclickToRight();
		isLog();   //判读是否登录
	}
	
	//判断是否登录，已登录则收藏
	private void isLog(){
		// Posts to the login-check endpoint and reads the boolean "data". If true, adds a
		// favourite unless isStore is already set, in which case it points the user to the
		// favourites page; if false, opens ActivationActivity. JSON errors are only printed.
		sendPost(NewsHttpUrlManager.getIsLogIn(), null, new BambooCallBackAdapter(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					boolean bIsOK = jsonObject.getBoolean("data");
					if (bIsOK) {
						if (!isStore) {
							setToStore();    //收藏
						}else {
							show("请到我的收藏页面进行删除！");
						}
					}else {  //未登录
						toActivity(ActivationActivity.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//取消收藏
	private void cancleStore(){
		// Sends the page id as "id" to the delete-favourite endpoint. Only when "success" is true
		// does the callback change the icon and set isStore to false.
		if (mSimplePageModel.id.isEmpty()) {
			show("取消收藏失败 !");
		}else {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("id", mSimplePageModel.id);
			sendPost(NewsHttpUrlManager.setDelNewsDetailStore(), rp, new BambooCallBackAdapter(){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						LogUtils.i(responseInfo.result);
						boolean bsuccess = jsonObject.getBoolean("success");
						if (bsuccess) {
							setTopRightDrawable(R.drawable.store_after);
							show("收藏成功 !");
							isStore = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	//收藏
	private void setToStore(){
		// Sends the page id as "c_id". The server's "msg" is shown whether or not "success" is
		// true, but only success switches the icon to store_after and sets isStore.
		if (mSimplePageModel.id.isEmpty()) {
			show("收藏失败 !");
		}else {
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("c_id", mSimplePageModel.id);
			sendPost(NewsHttpUrlManager.setNewsDetailStore(), rp, new BambooCallBackAdapter(){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						LogUtils.i(responseInfo.result);
						boolean bsuccess = jsonObject.getBoolean("success");
						if (bsuccess) {
							setTopRightDrawable(R.drawable.store_after);
							show(jsonObject.getString("msg"));
							isStore = true;
						}else {
							show(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	 
	
	private void findView() {
		// Created here, before initWebView installs the client whose page callbacks show and
		// dismiss it.
		dialog = new LoadingDialog(this, "请稍等...");
		tv_news_content = (WebView) findViewById(R.id.tv_news_content);
		v_news_lineshow = findViewById(R.id.v_news_lineshow);
		initWebView();  //初始化WebView
	}

	private void initFindView() {
		rl_foot = (RelativeLayout) findViewById(R.id.rl_foot);
		rl_discuss = (RelativeLayout) findViewById(R.id.rl_discuss);
		tv_discuss =  (TextView) findViewById(R.id.tv_discuss);
		tv_discuss_count = (TextView) findViewById(R.id.tv_discuss_count);
		tv_discuss.setOnClickListener(this);
		tv_discuss_count.setOnClickListener(this);
		rl_discuss.setOnClickListener(this);
		// Pull-to-load-more starts disabled, and newsDetailPost disables it again after each
		// response, so new pages come only from refresh.
		xlvNewsDetail.addHeaderView(headView, null, false);   //设置headView，不可选中
		vewsDetailAdapter = new NewsDetailAdapter(this);
		xlvNewsDetail.setDividerHeight(0);  //设置 ListView 距离
		xlvNewsDetail.setAdapter(vewsDetailAdapter);
		xlvNewsDetail.setPullLoadEnable(false);
		xlvNewsDetail.setXListViewListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		newsDetailHeadPost();   //获取数据 头部
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.i("--onNewIntent NewsDetailActivity--");
		// Resets paging and clears the accumulated lists before reloading, so the new page does
		// not show rows left over from the previous one.
		start = 0;
		limit = 10;
		pageid = intent.getStringExtra("pageid").isEmpty()?"":intent.getStringExtra("pageid");  //传来的pageid 
		arrMSimplePageModel.clear();
		arrMSimplePageModelAll.clear();
		arrMUserPostModelAll.clear();
		newsDetailHeadPost();   //获取数据 头部
	}
	
	
	//获取 头部 数据
	private void newsDetailHeadPost(){
		// Posts pageid as "id". When "success" is true, the "data" string is parsed into
		// mSimplePageModel, and updateUI runs only when the parse gives a non-null model.
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("id", pageid);
		sendPost(NewsHttpUrlManager.getNewsDetail(), rp, new BambooCallBackAdapter(){


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("NewsDetailActivitynewsDetailPost - onSuccess");
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);
					boolean bsuccess = jsonObject.getBoolean("success");
					if (bsuccess) {
						mSimplePageModel =GsonQuick.toObject(jsonObject.getString("data"), MSimplePageModel.class);
						if (mSimplePageModel!=null) {
							updateUI(mSimplePageModel);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	private void updateUI(MSimplePageModel mSimplePageModel) {
		// 1 shows the filled icon and 0 the empty one. Any other value leaves both the icon and
		// isStore as they were.
		if (mSimplePageModel.is_collected == 1) {  //是收藏的
			setTopRightDrawable(R.drawable.store_after);
			isStore = true;
		}else if (mSimplePageModel.is_collected == 0) {
			setTopRightDrawable(R.drawable.store_before);
			isStore = false;
		}
		if (mSimplePageModel.allow_post) {   //允许评论
			// Uses the id returned by the server, whereas onRefresh and onLoadMore pass the pageid
			// from the intent.
			newsDetailPost(mSimplePageModel.id);   //获取评论数据
		}else {  //不允许评论
			v_news_lineshow.setVisibility(View.INVISIBLE);
			rl_foot.setVisibility(View.GONE);
		}
		// These settings are applied again on every detail load, on top of those set in
		// initWebView.
		WebSettings settings = tv_news_content.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		tv_news_content.loadUrl(mSimplePageModel.article_content);
	}

	/**
	 * Unlike updateUI, treats every is_collected value other than 1 as not collected, and does not
	 * touch isStore.
	 */
	private void setStore(MSimplePageModel mSimplePageModel){
		if (mSimplePageModel.is_collected == 1) {
			setTopRightDrawable(R.drawable.store_after);
		}else {
			setTopRightDrawable(R.drawable.store_before);
		}
	}
	
	
	//获取评论数据
	private void newsDetailPost(String id){
		// Sends pageid, start and limit, so start=10 with limit=10 asks for the second page. On
		// success it disables pull-load, appends the parsed "items" to arrMUserPostModelAll and
		// hands the whole list to the adapter.
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pageid", id);
		rp.addQueryStringParameter("start", start+"");
		rp.addQueryStringParameter("limit", limit+"");
		sendPost(NewsHttpUrlManager.getNewsDetailDiscuss(), rp, new BambooCallBackAdapter(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("NewsDetailActivitynewsDetailPost - onSuccess");
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);
					boolean bsuccess = jsonObject.getBoolean("success");
					if (bsuccess) {
						xlvNewsDetail.setPullLoadEnable(false);
						arrMUserPostModel =(ArrayList<MUserPostModel>) GsonQuick.toList(jsonObject.getString("items"), MUserPostModel.class);
						// Shows the size of the page just received, for example 10 for a full
						// page, not the size of the accumulated list.
						tv_discuss_count.setText(arrMUserPostModel.size()+"");
						arrMUserPostModelAll.addAll(arrMUserPostModel);
						vewsDetailAdapter.setData(arrMUserPostModelAll);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		xlvNewsDetail.stopRefresh();
		xlvNewsDetail.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat sdfs = new SimpleDateFormat("MM-dd HH:mm");
		xlvNewsDetail.setRefreshTime(sdfs.format(date) + "");
	}
	
	@Override
	public void onRefresh() {
		// Clearing the accumulated list first keeps the reloaded first page from being appended
		// after the old rows.
		start = 0;
		arrMUserPostModelAll.clear();
		newsDetailPost(pageid);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		start =  start + limit;
		newsDetailPost(pageid);
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void onClick(View v) {
		// Both cases check login through BaseApplication.getUserIsLogin instead of asking the
		// server as isLog does. tv_discuss_count has this listener but no case of its own, so it
		// falls to default.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_discuss:   //评论
			if (BaseApplication.getUserIsLogin()) {
				Intent intent = new Intent(this, DiscussSend.class);
				Bundle bundle = new Bundle();
				bundle.putString("pageid", pageid);   //post 传值
				intent.putExtras(bundle);
				startActivity(intent); 
			} else{
				toActivity(ActivationActivity.class);
			}
			break;
		case R.id.rl_discuss:   //评论条
			if (BaseApplication.getUserIsLogin()) {
				Intent intent = new Intent(this, DiscussDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("pageid", pageid);   //post 传值
				intent.putExtras(bundle);
				startActivity(intent);
			} else{
				toActivity(ActivationActivity.class);
			}
			
			break;
		default:
			break;
		}
	
	}

	
	private void initWebView(){
		// Keeps link navigation inside this WebView. The loading dialog is shown when a page
		// starts and dismissed when it finishes or fails, and the isShowing checks stop repeated
		// starts from stacking show calls.
		tv_news_content.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);  //如果要跳转网页在当前WebView显示 
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		
		
		WebSettings webSettings = tv_news_content.getSettings();
		// Wide viewport combined with overview mode scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true); //关键点
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript脚本执行
		webSettings.setBuiltInZoomControls(true);
		
		// 设置自适应, 二者缺一不可
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		
	}
}
