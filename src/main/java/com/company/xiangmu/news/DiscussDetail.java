/*
 * Shows two comment lists for one page behind a pair of tab buttons, opening on the hot list. The
 * page id read from the launching intent is handed to each list fragment when that fragment is
 * first created. Both fragments live in the same container, and switching tabs hides every
 * existing fragment before adding or showing the chosen one. Tab highlighting goes through the
 * handler, whose message resets both buttons and then marks one, and the back area calls
 * onBackPressed.
 */
package com.company.xiangmu.news;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.fragment.HotDiscussFragment;
import com.company.xiangmu.news.fragment.RecentDiscussFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DiscussDetail extends BaseActivity {
	@ViewInject(R.id.rl_news_leftlayout)
	private RelativeLayout rl_news_leftlayout;
	@ViewInject(R.id.rl_recentdiscuss)
	private Button rl_recentdiscuss;
	@ViewInject(R.id.rl_hotdiscuss)
	private Button rl_hotdiscuss;
	private FragmentManager fragmentManager;
	/**
	 * Each stays null until its tab is first chosen; after that the same instance is only hidden
	 * and shown, so it keeps the page id it was created with.
	 */
	private RecentDiscussFragment recentDiscussFragment;
	private HotDiscussFragment hotDiscussFragment;
	private static final int RECENTDISCUSSPAGE = 0;
	private static final int HOTDISCUSSPAGE = 1;
	private String pageid;

	// 1 highlights the hot tab, 2 the recent tab
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			clearSelection();
			if (msg.what == 1) {
				rl_hotdiscuss
						.setBackgroundResource(R.drawable.shape_discuss_button_border_right_click);
			} else if (msg.what == 2) {
				rl_recentdiscuss
						.setBackgroundResource(R.drawable.shape_discuss_button_border_click);
			} else if (msg.what == 0) {

			}
		};
	};

	@Override
	protected void initView() {
		super.initView();
		hideTopViewLayout();
		setBaseContentView(R.layout.activity_news_discuss);
		getWindow().setBackgroundDrawable(null);
		Intent i = getIntent();
		pageid = i.getStringExtra("pageid");
		// Injection runs after setBaseContentView so the annotated views can be found in the
		// inflated layout; initFindView must follow because it registers listeners on those
		// injected views.
		ViewUtils.inject(this);
		LogUtils.i("NewsDetailActivity==" + pageid);
		initFindView();
	}

	@Override
	protected void onclickTopLeft() {
		super.onclickTopLeft();
	}

	private void initFindView() {
		fragmentManager = getSupportFragmentManager();
		rl_recentdiscuss.setOnClickListener(this);
		rl_hotdiscuss.setOnClickListener(this);
		rl_news_leftlayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Opens on the hot tab; relies on initView having already set fragmentManager through
		// initFindView.
		setTabSelection(HOTDISCUSSPAGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_news_leftlayout:
			onBackPressed();
			break;
		case R.id.rl_hotdiscuss:
			setTabSelection(HOTDISCUSSPAGE);

			break;

		case R.id.rl_recentdiscuss:
			setTabSelection(RECENTDISCUSSPAGE);
			break;
		default:
			break;
		}
	}

	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding first keeps at most one list visible: choosing recent after hot hides the hot
		// fragment and then adds or shows the recent one, all in the same transaction.
		hideFragments(transaction);
		switch (index) {
		case RECENTDISCUSSPAGE:
			if (recentDiscussFragment == null) {
				recentDiscussFragment = RecentDiscussFragment
						.newInstance(pageid);
				transaction.add(R.id.rl_content, recentDiscussFragment);
			} else {
				transaction.show(recentDiscussFragment);
			}
			// The message is handled later on the handler's thread, so when this runs on the main
			// thread the button background changes only after this method returns.
			handler.sendEmptyMessage(2);
			break;
		case HOTDISCUSSPAGE:
			if (hotDiscussFragment == null) {
				hotDiscussFragment = HotDiscussFragment.newInstance(pageid);
				transaction.add(R.id.rl_content, hotDiscussFragment);
			} else {
				transaction.show(hotDiscussFragment);
			}
			handler.sendEmptyMessage(1);
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (recentDiscussFragment != null) {
			transaction.hide(recentDiscussFragment);
		}
		if (hotDiscussFragment != null) {
			transaction.hide(hotDiscussFragment);
		}
	}

	private void clearSelection() {
		rl_hotdiscuss
				.setBackgroundResource(R.drawable.shape_discuss_button_border_right);
		rl_recentdiscuss
				.setBackgroundResource(R.drawable.shape_discuss_button_border);

	}

}
