/*
 * Shows the about screen: it sets the title, inflates the layout, then injects views and writes
 * the app version into about_version.
 */
package com.company.xiangmu.my;

import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  关于页面
 */

public class AbourtUsActivity extends BaseActivity{
    @ViewInject(R.id.about_version) private  TextView  about_version;
	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("关于我们");
		setBaseContentView(R.layout.activity_abourtus);
		ViewUtils.inject(this);
		
		// The label is "Version" followed directly by the version name, with no space between.
		about_version.setText("Version"+Tools.getVersionName(this));
	}


}
