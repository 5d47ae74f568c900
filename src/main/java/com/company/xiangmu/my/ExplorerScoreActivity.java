/*
 * Shows a query screen with two round image buttons. Their clicks are routed through this
 * activity's onClick, which passes each click to the base class first and then switches on the
 * view id.
 */
package com.company.xiangmu.my;

import android.view.View;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.tools.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  成绩查询界面
 *  
 */

public class ExplorerScoreActivity extends BaseActivity{
     @ViewInject(R.id.ci_chengji) CircleImageView  ci_chengji;
     @ViewInject(R.id.ci_yikatong) CircleImageView  ci_yikatong;
     
	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("查询");
		setBaseContentView(R.layout.activity_my_explorer_score);
		ViewUtils.inject(this);
		initFindView();
	}


	private void initFindView() {
		// The activity itself is the listener, so both clicks reach onClick below.
		ci_chengji.setOnClickListener(this);
		ci_yikatong.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ci_chengji:
			break;
         case R.id.ci_yikatong:
			break;
		}
	}
}
