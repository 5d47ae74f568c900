/*
 * Shows one course's details from the DataClass passed by the timetable screen as the extra
 * "info". The course name goes in the title and seven labelled fields are filled in init.
 */
package com.company.xiangmu.my.chaxun;

import android.os.Bundle;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.data.DataClass;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 课程详细信息
 * */
public class ClassInfoActivity extends BaseActivity {
	@ViewInject(R.id.classinfo_tv_jiaoshi)
	private TextView tv_jiaoshi;
	@ViewInject(R.id.classinfo_tv_laoshi)
	private TextView tv_laoshi;
	@ViewInject(R.id.classinfo_tv_jieshu)
	private TextView tv_jieshu;
	@ViewInject(R.id.classinfo_tv_zhoushu)
	private TextView tv_zhoushu;
	@ViewInject(R.id.classinfo_tv_yuanxi)
	private TextView tv_yuanxi;
	@ViewInject(R.id.classinfo_tv_zhaunye)
	private TextView tv_zhuanye;
	
	@ViewInject(R.id.classinfo_tv_tedian)
	private TextView tv_tedian;


	private DataClass info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_class_info);
		ViewUtils.inject(this);
		// Expects the extras to hold "info", which ClassChartActivity puts in as a Serializable.
		info=(DataClass) this.getIntent().getExtras().get("info");

		init();
	}


	private void init(){
		titleTextView.setText(info.getCourse_name());
		
		tv_jiaoshi.setText("教室:"+info.getClass_room());
		tv_laoshi.setText("老师:"+info.getLaoshi());
		
		// getJieshu holds "start,end". Integer.valueOf drops leading zeros, so "01,02" shows as
		// 节数:1-2节.
		String[] jieshu=info.getJieshu().split("\\,");
		
		tv_jieshu.setText("节数:"+Integer.valueOf(jieshu[0])+"-"+Integer.valueOf(jieshu[1])+"节");
		
		tv_zhoushu.setText("周数:"+info.getZhoushu());
		tv_yuanxi.setText("院系:"+info.getYuanxi());
		tv_zhuanye.setText("专业:"+info.getZhuanye());
		
		tv_tedian.setText("老师特点:"+info.getTedian());
	}
}
