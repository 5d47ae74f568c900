/*
 * Shows one term's grades in two switchable views, a summary and a per-course detail, inside a
 * single FrameLayout. The term arrives as an EntityGradeTime serialized under the "gradeInfo"
 * extra, and its xuenian and xueqi values are copied into the arguments of whichever fragment is
 * shown. onCreate shows the summary fragment first. Each change on the RadioGroup replaces the
 * container's fragment with a new instance and recolors both tabs.
 */
package com.company.xiangmu.my.chaxun;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityGradeTime;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 成绩的详细信息Activity
 */
public class GradeDetailActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.gradeDetail_fl_content)
	private FrameLayout fl_content;

	@ViewInject(R.id.gradeDetail_rg)
	private RadioGroup rg_indicator;
	@ViewInject(R.id.gradeDetail_rb_total)
	private RadioButton rb_total;
	@ViewInject(R.id.gradeDetail_rb_detail)
	private RadioButton rb_detail;

	private EntityGradeTime timeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_grade_detail);
		// The extra must be present. GradeSearchActivity puts the selected term here with
		// putSerializable before it starts this screen.
		timeInfo = (EntityGradeTime) getIntent().getExtras().get("gradeInfo");
		titleTextView.setText(timeInfo.getText());
		// Injection has to run before init(), which dereferences rg_indicator. titleTextView is
		// not one of this class's injected fields, so it can be set before this call.
		ViewUtils.inject(this);
		init();
		addPage();
	}

	private void init() {
		rg_indicator.setOnCheckedChangeListener(this);
	}

	/**
	 * Commits the summary fragment as the first page, matching the summary tab. The fragment reads
	 * both keys back from its arguments in onActivityCreated.
	 */
	private void addPage() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment total = new GradeTotalFragment();
		Bundle bundle = new Bundle();
		bundle.putString("xuenian", timeInfo.getXuenian());
		bundle.putString("xueqi", timeInfo.getXueqi());
		total.setArguments(bundle);
		transaction.replace(R.id.gradeDetail_fl_content, total);
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch builds a new fragment and replace() drops the previous one, so the selected
		// view requests its data from the server again every time. The checked tab gets white text
		// and the other tab gets the blue rgb(0, 179, 254).
		switch (checkedId) {
		case R.id.gradeDetail_rb_total:// 成绩汇总
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			Fragment total = new GradeTotalFragment();
			Bundle bundle = new Bundle();
			bundle.putString("xuenian", timeInfo.getXuenian());
			bundle.putString("xueqi", timeInfo.getXueqi());
			total.setArguments(bundle);
			transaction.replace(R.id.gradeDetail_fl_content, total);
			transaction.commit();
			rb_total.setTextColor(Color.WHITE);
			rb_detail.setTextColor(Color.rgb(0, 179, 254));
			break;
		case R.id.gradeDetail_rb_detail:// 成绩详情
			FragmentTransaction transactionDetail = getSupportFragmentManager()
					.beginTransaction();
			Fragment detail = new GradeDetailFragment();
			Bundle bundleDetail = new Bundle();
			bundleDetail.putString("xuenian", timeInfo.getXuenian());
			bundleDetail.putString("xueqi", timeInfo.getXueqi());
			detail.setArguments(bundleDetail);
			transactionDetail.replace(R.id.gradeDetail_fl_content, detail);
			transactionDetail.commit();
			rb_total.setTextColor(Color.rgb(0, 179, 254));
			rb_detail.setTextColor(Color.WHITE);
			break;
		}
	}
}
