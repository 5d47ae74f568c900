/*
 * Hosts two news tabs in one frame layout. TabUtils ties the radio group to the fragment list and
 * reports each tab change through OnRgsExtraCheckedChanged, which moves the indicator views under
 * the tabs.
 */
package com.company.xiangmu.my;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.fragment.MyDisscussNewsFragment;
import com.company.xiangmu.my.fragment.MyNewsFragment;
import com.company.xiangmu.utils.TabUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的新闻模块
 */

 public class MyNewsActivity extends BaseActivity implements TabUtils.OnRgsExtraCheckedChangedListener {
	@ViewInject(R.id.fl_discuss_store_content) private FrameLayout fl_discuss_store_content;
	@ViewInject(R.id.rg_my_discuss_store) private RadioGroup rg_my_discuss_store;
	@ViewInject(R.id.v_my_store) private View v_my_store;
	@ViewInject(R.id.v_my_discuss) private View v_my_discuss;
	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("我的新闻");
		setBaseContentView(R.layout.activity_my_news);
		ViewUtils.inject(this);
		initFindView();
	}
	private void initFindView() {
		// The fragment order is paired with the position checks in OnRgsExtraCheckedChanged:
		// position 0 lights v_my_discuss and position 1 lights v_my_store.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MyDisscussNewsFragment());
		fragmentList.add(new MyNewsFragment());
		//初始化tab
		new TabUtils(getSupportFragmentManager(), fragmentList,R.id.fl_discuss_store_content, rg_my_discuss_store,this);
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup group, int checkedId, int position) {
		// INVISIBLE keeps each indicator's space, so the row does not shift. A position other than
		// 0 or 1 leaves both indicators as they were.
		if (position == 0) {
			v_my_discuss.setVisibility(View.VISIBLE);
			v_my_store.setVisibility(View.INVISIBLE);
		} else if (position == 1) {
			v_my_discuss.setVisibility(View.INVISIBLE);
			v_my_store.setVisibility(View.VISIBLE);
		}
	}
	
}
