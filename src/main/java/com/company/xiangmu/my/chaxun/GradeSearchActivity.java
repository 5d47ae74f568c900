/*
 * Lets the user pick a school term and open its grades. onCreate shows a loading dialog and
 * requests the term list. The list fills a ListView that stays hidden until the time label is
 * tapped. Picking a row stores its EntityGradeTime in timeInfo and shows its text on the label,
 * and the search button then passes that object to GradeDetailActivity under the "gradeInfo" key.
 */
package com.company.xiangmu.my.chaxun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.GradeTimeAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityGradeTime;
import com.company.xiangmu.bean.data.DataGrade;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查询成绩界面<br>
 * 点击查询后进入查询成绩 GradeDetailActivity进行查询
 */
public class GradeSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.grade_tv_time)
	private TextView tv_time;
	@ViewInject(R.id.grade_btn_search)
	private Button btn_search;
	@ViewInject(R.id.grade_lv_time)
	private ListView lv_time;
	private GradeTimeAdapter adapter;

	/**
	 * Created and shown in init(), and dismissed when the term list arrives.
	 */
	private LoadingDialog dialog;
	private EntityGradeTime timeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_search_grade);
		titleTextView.setText("成绩查询");
		ViewUtils.inject(this);
		init();
		// init() must run first, because the request callback uses both dialog and adapter, and
		// init() creates them.
		getData();
	}

	private void getData() {
		// The term list request carries no parameters. If the parsed result does not report
		// success, nothing is added and the list stays empty.
		sendPost("http://app.campus.example:4567/luterm/m/v1/kingo/getXueNianSelectListData", null,
				new BambooCallBackAdapter() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						DataGrade time = GsonQuick.toObject(response.result,
								DataGrade.class);
						if (time.isSuccess()) {
							adapter.addAll(time.getItems());
						}
					}
				});
	}

	private void init() {
		lv_time.setDividerHeight(0);
		adapter = new GradeTimeAdapter(this);
		lv_time.setAdapter(adapter);
		lv_time.setOnItemClickListener(this);
		// The term list starts hidden, and each tap on tv_time toggles it.
		lv_time.setVisibility(View.GONE);
		tv_time.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		dialog = new LoadingDialog(this, "加载数据...");
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.grade_tv_time:
			if (lv_time.isShown()) {
				lv_time.setVisibility(View.GONE);
			} else {
				lv_time.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.grade_btn_search:
			// timeInfo is only assigned in onItemClick, which also replaces the label text. A
			// label still reading "请选择" is therefore treated as no choice: the user gets a prompt
			// and no screen is opened.
			if("请选择".equals(tv_time.getText().toString())){
				show("请选择");
				return;
			}
			Intent intent = new Intent(this, GradeDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("gradeInfo", timeInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows hold EntityGradeTime objects from the term list. Selecting one also collapses the
		// list.
		timeInfo = (EntityGradeTime) parent.getItemAtPosition(position);
		tv_time.setText(timeInfo.getText());
		lv_time.setVisibility(View.GONE);
	}
}
