/*
 * Query hub screen. Its two image buttons open the grade search and the card search screens
 * through this activity's onClick.
 */
package com.company.xiangmu.my;

import android.view.View;
import android.widget.ImageView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.chaxun.CardSearchActivity;
import com.company.xiangmu.my.chaxun.GradeSearchActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  查询界面
 */

public class MyExplorerActivity extends BaseActivity{
    @ViewInject(R.id.ci_chengji)   ImageView   ci_chengji;
    @ViewInject(R.id.ci_yikatong)  ImageView   ci_yikatong;
	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("查询");
		setBaseContentView(R.layout.activity_my_explorer);
		ViewUtils.inject(this);
		initFindView();
	}

	private void initFindView() {
		ci_chengji.setOnClickListener(this);
		ci_yikatong.setOnClickListener(this);
	}

     @Override
     	public void onClick(View v) {
    	 // The base class handles each click first. Then the view id picks the screen to start,
    	 // and any other id falls through without starting anything.
    	 super.onClick(v);
    	 switch (v.getId()) {
		case R.id.ci_chengji:
			toActivity(GradeSearchActivity.class);
			break;
		case R.id.ci_yikatong:
			toActivity(CardSearchActivity.class);
			break;
		}
     }
}
