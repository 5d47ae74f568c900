/*
 * Shows one welcome article: the WebView is injected once the layout is attached, then loads the
 * URL from the intent's content extra, following links in place with JavaScript on.
 */
package com.company.xiangmu.yingxin;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 迎新文章详情：article_content是文章地址，由WebView打开
 */
public class YingXinDetailActivity extends BaseActivity {

	@ViewInject(R.id.yingxin_detail_content)
	private WebView wv_content;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("欢迎新同学");
		setBaseContentView(R.layout.activity_yingxin_detail);
		// Must follow setBaseContentView, because injection finds the WebView by id in the layout
		// just set.
		ViewUtils.inject(this);
		// 在当前WebView中打开链接
		wv_content.setWebViewClient(new WebViewClient());
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.loadUrl(getIntent().getStringExtra("content"));
	}
}
