/*
 * Shows the card transactions for a date range chosen on the search screen, as two tabs that swap
 * a fragment inside one frame. onCreate injects the views, reads the range from the launching
 * Intent, fills the header and opens the summary tab. Each later tab change builds a new fragment
 * that carries the same two dates. The date fields are set once in onCreate and are read by every
 * fragment built after that.
 */
package com.company.xiangmu.my.chaxun;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CardDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.cardDetail_tv_seatchTime)
	private TextView tv_seatchTime;

	@ViewInject(R.id.cardDetail_rg)
	private RadioGroup rg_indicator; 

	@ViewInject(R.id.cardDetail_rb_total)
	private RadioButton rb_total;

	@ViewInject(R.id.cardDetail_rb_detail)
	private RadioButton rb_detail;

	@ViewInject(R.id.cardDetail_fl_content)
	private FrameLayout fl_content;


	private String firstTime;

	private String nextTime;

	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_card_detail);
		titleTextView.setText("交易查询");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The key is "firstTimet", exactly as CardSearchActivity writes it, so both spellings must
		// change together.
		firstTime= getIntent().getStringExtra("firstTimet");
		nextTime=getIntent().getStringExtra("nextTime");


		init();
		addPage();
	}

	private void init(){
		tv_seatchTime.setText("查询日期:"+firstTime+"至"+nextTime);
		rg_indicator.setOnCheckedChangeListener(this);
	}


	/**
	 * Loads the summary fragment as the first page directly, because only a change of the checked
	 * radio button reaches onCheckedChanged.
	 */
	private void addPage(){
		FragmentManager fm  = getSupportFragmentManager(); 
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fg = new TradeTotalFragment();
		Bundle bundle=new Bundle();
		// The bundle keys are spelled "fristTime" and "nextTime", and a fragment reading them must
		// use these exact keys.
		bundle.putString("fristTime", firstTime);
		bundle.putString("nextTime", nextTime);
		fg.setArguments(bundle);
		ft.replace(R.id.cardDetail_fl_content, fg);
		ft.commit();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
 
		// replace is used rather than add, so the frame holds one fragment at a time and switching
		// tabs drops the previous one.
		case R.id.cardDetail_rb_total://汇总
			FragmentManager fm  = getSupportFragmentManager(); 
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fg = new TradeTotalFragment();
			Bundle bundle=new Bundle();
			bundle.putString("fristTime", firstTime);
			bundle.putString("nextTime", nextTime);
			fg.setArguments(bundle);
			ft.replace(R.id.cardDetail_fl_content, fg);
			ft.commit();
			// The active tab's text turns white and the other tab takes the light blue accent. The
			// detail branch mirrors this.
			rb_total.setTextColor(Color.WHITE);
			rb_detail.setTextColor(0xff00B3FE);
			break;

		case R.id.cardDetail_rb_detail://明细
			FragmentManager fm_detail  = getSupportFragmentManager(); 
			FragmentTransaction ft_detail = fm_detail.beginTransaction();
			Fragment fg_detail = new TradeDetailFragment();
			Bundle bundle_detail=new Bundle();
			bundle_detail.putString("fristTime", firstTime);
			bundle_detail.putString("nextTime", nextTime);
			fg_detail.setArguments(bundle_detail);
			ft_detail.replace(R.id.cardDetail_fl_content, fg_detail);
			ft_detail.commit();
			rb_total.setTextColor(0xff00B3FE);
			rb_detail.setTextColor(Color.WHITE);

			break;
		}
	}

}
