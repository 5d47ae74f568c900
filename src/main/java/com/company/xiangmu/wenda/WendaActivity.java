/*
 * Hosts the question-and-answer home with two tabs, hot and by-category. Each tab is a fragment
 * handed to TabUtils with the fragment container and the mRgWenda radio group, and TabUtils
 * reports the selected index back so the two tab labels can be recolored. The ask button opens
 * WenActivity and the right-hand link opens MyQaActivity, but only for logged-in users; others are
 * told to log in and sent to ActivationActivity.
 */
package com.company.xiangmu.wenda;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyQaActivity;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.TabUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WendaActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, TabUtils.OnRgsExtraCheckedChangedListener {

	@ViewInject(R.id.wenda_rbo_type)
	private RadioButton mRbType;
	@ViewInject(R.id.title)
	private RadioGroup mRgWenda;
	@ViewInject(R.id.wenda_rbo_hot)
	private RadioButton mRbHot;
	@ViewInject(R.id.wenda_iv_back)
	private ImageView mIvBack;
	@ViewInject(R.id.wenda_iv_wen)
	private ImageView mWen;
	@ViewInject(R.id.right)
	private TextView mRight;
	private List<Fragment> mListFrgts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTopViewLayout();
		setContentView(R.layout.activity_wenda);
		// Must follow setContentView so the injected views exist before init wires their
		// listeners.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("bzy", "WendaActivity-onDestroy");
	}

	private void init() {
		mWen.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mRgWenda.setOnCheckedChangeListener(this);
		initFrgt();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.d("wenda->>onRestart");
	}

	private void initFrgt() {
		// List order fixes the tab indices, with 0 for hot and 1 for type, which
		// OnRgsExtraCheckedChanged relies on.
		mListFrgts = new ArrayList<>();
		HotFrgt frgtHot = new HotFrgt();
		mListFrgts.add(frgtHot);
		TypeFrgt frgtType = new TypeFrgt();
		mListFrgts.add(frgtType);
		// Only constructed here; no reference to it is kept.
		@SuppressWarnings("unused")
		TabUtils utils = new TabUtils(getSupportFragmentManager(), mListFrgts,
				R.id.fragment, mRgWenda, this);
	}

	/**
	 * Left empty; the tab colors are set in OnRgsExtraCheckedChanged instead.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right: {
			if (BaseApplication.getUserIsLogin()) {
				toActivity(MyQaActivity.class);
			} else {
				show("请登录");
				toActivity(ActivationActivity.class);
			}
		}
			break;

		case R.id.wenda_iv_wen:
			if (BaseApplication.getUserIsLogin()) {
				toActivity(WenActivity.class);
			} else {
				show("请登录");
				toActivity(ActivationActivity.class);
			}
			break;
		case R.id.wenda_iv_back:
			finish();
			break;
		}
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {
		// Index 0 (hot) turns mRbHot blue and mRbType white; any other index does the reverse.
		if (index == 0) {
			mRbHot.setTextColor(0xff00B3FE);
			mRbType.setTextColor(Color.WHITE);
		} else {
			mRbHot.setTextColor(Color.WHITE);
			mRbType.setTextColor(0xff00B3FE);
		}
	}
}
