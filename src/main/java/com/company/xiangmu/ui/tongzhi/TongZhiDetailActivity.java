/*
 * Shows one notice. It reads the page id and title from the launching intent and fetches the page
 * by id. It then fills the title, time and source views and loads the page's content field into a
 * WebView. The WebView client reuses the request's loading dialog, so the dialog reappears while
 * each web page loads and closes when the page finishes or fails.
 */
package com.company.xiangmu.ui.tongzhi;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.bean.TCmsPage;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知详情
 */
public class TongZhiDetailActivity extends BaseActivity {
	TCmsPage  mSimplePageModel;
	private LoadingDialog dialog;
	private String pageid,pagename;
	@ViewInject(R.id.tv_tongzhidetail_title)
	TextView tv_tongzhidetail_title;
	@ViewInject(R.id.tv_tongzhidetail_time)
	TextView tv_tongzhidetail_time;
	@ViewInject(R.id.tv_tongzhidetail_frome)
	TextView tv_tongzhidetail_frome;
	@ViewInject(R.id.tv_tongzhidetail_content)
	WebView tv_tongzhidetail_content;

	@Override
	protected void initView() {
		super.initView();
		// Needs an extras bundle holding both "pageid" and "pagename", as put there by
		// TongZhiActivity.
		pageid = getIntent().getExtras().getString("pageid");
		pagename = getIntent().getExtras().getString("pagename");
		LogUtils.i("pageid=   "+pageid);
		// 标题过长时截断
		if(pagename.length()>=7){
			pagename=pagename.substring(0, 7);
			pagename=pagename+"...";
		}
		titleTextView.setText(pagename);
		setBaseContentView(R.layout.activity_tongzhi_detail);
		// Injection must follow setBaseContentView, or the annotated views would not exist yet.
		ViewUtils.inject(this);
		initFindView();
	}
	/**
	 * Sets the WebView client before initData's request can call loadUrl.
	 */
	private void initFindView() {
		// 初始化WebView
		initWebView();
	}
	@Override
	protected void initData() {
		super.initData();
		getTongzhi();
	}
	/**
	 * 获取通知数据
	 */
	private void getTongzhi() {
		// The WebView callbacks also use this field, so it must be set before any page starts
		// loading.
		dialog=new LoadingDialog(this,"请稍等...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageid", pageid);
		
		sendPost(NewsHttpUrlManager.getTongZhiListItemDeatial(), params, new BambooCallBackAdapter() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					LogUtils.i(response.result);
					if (jsonObject.getBoolean("success")) {
						// The page object sits under "data", unlike the list's "items".
						mSimplePageModel = GsonQuick.toObject(jsonObject.getString("data"),
								TCmsPage.class);
						updateUI(mSimplePageModel);
					}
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
	private void updateUI(TCmsPage page) {
		tv_tongzhidetail_title.setText(page.article_title);
		tv_tongzhidetail_time.setText(page.pub_time);
		tv_tongzhidetail_frome.setText("来源 ："+page.pub_username);
		// article_content is passed to loadUrl, so the WebView loads it as a URL.
		tv_tongzhidetail_content.loadUrl(mSimplePageModel.article_content);
	}
	
	
	/**
	 * 初始化WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		tv_tongzhidetail_content.setWebViewClient(new WebViewClient() {

			// 在当前WebView中打开链接
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the request's dialog again while a page or a followed link loads.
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
		final WebSettings webSettings = tv_tongzhidetail_content.getSettings();
		// Wide viewport plus overview mode fits wide pages to the screen width at first.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true); // 开启JavaScript
		webSettings.setBuiltInZoomControls(true);// 支持手势缩放
		
		
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		
		

	}

}
