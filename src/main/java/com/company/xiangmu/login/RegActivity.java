/*
 * Shows the registration agreement page inside the base activity's content area and sets the title
 * text.
 */
package com.company.xiangmu.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.ui.httputils.HttpContants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册协议
 */
public class RegActivity extends BaseActivity {

	@ViewInject(R.id.reg_webview)
	private WebView reg_webview;

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("注册协议");
		setBaseContentView(R.layout.activity_reg);
		// inject has to come after setBaseContentView, because it looks up the @ViewInject views
		// in the content just set; before that, reg_webview is null.
		ViewUtils.inject(this);
		// 在当前WebView中打开链接
		reg_webview.setWebViewClient(new WebViewClient());
		reg_webview.loadUrl(HttpContants.SinglePage.REGISTERGREEMENT);
	}
}
