/*
 * Shows the timetable layout with the base title bar hidden; no views are injected or bound here.
 */
package com.company.xiangmu.my;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;

/**
 *  课程表界面
 */

public class MySyllabusActivity extends BaseActivity {
	@Override
	protected void initView() {
		super.initView();
		hideTopViewLayout();
		setBaseContentView(R.layout.activity_my_syllabus);
	}
}
