/*
 * Shows the user's circle in two tabs, my questions and my answers, under a custom header instead
 * of the base title bar. TabUtils binds myRg to the two fragments inside maqa_fl. On each switch
 * it calls back to toggle which indicator view is visible.
 */
package com.company.xiangmu.my;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.utils.TabUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子Activity
 */

public class MyQaActivity extends BaseActivity implements TabUtils.OnRgsExtraCheckedChangedListener {
    @ViewInject(R.id.myqa_rg) private RadioGroup myRg;
    @ViewInject(R.id.myqa_qusetion) private View myQuestion;
    @ViewInject(R.id.myqa_answer) private View myAnswer;
    @ViewInject(R.id.head_tv_title) private TextView tv_title;
    @ViewInject(R.id.head_tv_left) private TextView tv_left;

    @ViewInject(R.id.maqa_fl) private FrameLayout myFl;

	@Override
	protected void initView() {
		super.initView();
		// With the base title bar hidden, the title and back button come from head_tv_title and
		// head_tv_left in this layout, which are usable only after inject.
		hideTopViewLayout();
		setBaseContentView(R.layout.activity_my_qa);
		ViewUtils.inject(this);
		tv_title.setText("我的圈子");
		tv_title.setTextColor(Color.WHITE);
		tv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The header's back button simply closes this screen.
				finish();
			}
		});
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("bzy","MyQaActivity-onDestroy");
	}
	
	private void init() {
		List<Fragment> mlist = new ArrayList<Fragment>();
		// List index 0 is the questions fragment and index 1 the answers fragment, matching the
		// positions checked in OnRgsExtraCheckedChanged.
		mlist.add(new MyQusertionFragment());
		mlist.add(new MyAnswerFragment());
		new TabUtils(getSupportFragmentManager(), mlist, R.id.maqa_fl,
				myRg, this);
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup group, int checkedId, int position) {
		// INVISIBLE rather than GONE keeps both indicators' space, so the tab row does not shift
		// between switches.
		if (position == 0) {
			myQuestion.setVisibility(View.VISIBLE);
			myAnswer.setVisibility(View.INVISIBLE);
		} else if (position == 1) {
			myQuestion.setVisibility(View.INVISIBLE);
			myAnswer.setVisibility(View.VISIBLE);
		}
	}

}
