/*
 * Switches between the community and news favourites with two header buttons. Each fragment is
 * created on its first selection and later only hidden or shown, so it keeps its views while the
 * other is visible. setTabSelection resets both button backgrounds, hides every existing fragment,
 * then highlights and shows the chosen one in a single transaction. initData opens the news tab.
 */
package com.company.xiangmu.my;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.fragment.MyCommunityFragment;
import com.company.xiangmu.my.fragment.MyNewsFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的收藏中的s我的社区和我的新闻页面
 */

public class MyStoreActivity extends BaseActivity{
	@ViewInject(R.id.rl_store_mycommunity) private RelativeLayout rl_store_mycommunity; //我的社区
	@ViewInject(R.id.rl_store_mynews) private RelativeLayout rl_store_mynews; //  我的新闻 
	@ViewInject(R.id.rl_store_leftlayout) RelativeLayout rl_store_leftlayout;  //  返回按钮

	private   MyNewsFragment myNewsFragment;
	private   MyCommunityFragment   myCommunityFragment;
	private   FragmentManager  fragmentManager;
	
	/**
	 * Tab indexes understood by setTabSelection.
	 */
	private static final int  MY_COMMUNITY   =0;
	private static final int  MY_NEWS   =1;
	
	@Override
	protected void initView() {
		super.initView();
		hideTopViewLayout();
		setBaseContentView(R.layout.activity_my_store);
		ViewUtils.inject(this);
		initFindView();
	}

	private void initFindView() {
		fragmentManager = getSupportFragmentManager();
		rl_store_mycommunity.setOnClickListener(this); //我的社区
		rl_store_mynews.setOnClickListener(this);   // 我的新闻 
		rl_store_leftlayout.setOnClickListener(this);  // 后退
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Needs initView to have run first, because fragmentManager and the button views are set
		// there.
		setTabSelection(MY_NEWS);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_store_leftlayout:
			this.onBackPressed();
			break;
		case R.id.rl_store_mynews:
			setTabSelection(MY_NEWS);
			break;
		case R.id.rl_store_mycommunity:
			setTabSelection(MY_COMMUNITY);
			break;

		default:
			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	private void setTabSelection(int index) {
		// Both backgrounds are reset first, so only the chosen button keeps the clicked border.
		clearSelection();
		//开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//先隐藏所有的fragment，防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Any index other than the two constants hides all fragments and commits with nothing
		// shown.
		switch (index) {
		case MY_COMMUNITY:
			rl_store_mycommunity.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_discuss_button_border_click));
			// The first visit adds the fragment to fl_content; later visits show the same instance
			// instead of creating another.
			if(myCommunityFragment == null){
				myCommunityFragment = new MyCommunityFragment();
				transaction.add(R.id.fl_content, myCommunityFragment);
			}else {
				transaction.show(myCommunityFragment);
			}
			break;
			
		case MY_NEWS:
			rl_store_mynews.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_discuss_button_border_right_click));
			if(myNewsFragment == null){
				myNewsFragment = new MyNewsFragment();
				transaction.add(R.id.fl_content, myNewsFragment);
			}else {
				transaction.show(myNewsFragment);
			}
			break;
		}
		transaction.commit();
	}
	
	//将所有的Fragment都置为隐藏状态。
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks skip fragments not yet created. The chosen fragment is hidden too, then
		// shown again in the same transaction.
		if (myNewsFragment != null) {
			transaction.hide(myNewsFragment);
		}if (myCommunityFragment != null) {
			transaction.hide(myCommunityFragment);
		}
	}
	//清除掉所有的选中状态。
	@SuppressLint("ResourceAsColor")
	private void clearSelection() {
		rl_store_mynews.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_discuss_button_border_right));
		rl_store_mycommunity.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_discuss_button_border));
	}

}
