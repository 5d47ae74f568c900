/*
 * Loads the per-course score detail for one term and lists it. The term's xuenian and xueqi come
 * from the fragment arguments and are posted as body parameters. The parsed items are appended to
 * a GradeTotalDetailAdapter in "detail" mode.
 */
package com.company.xiangmu.my.chaxun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.company.school.R;
import com.company.xiangmu.adapter.GradeTotalDetailAdapter;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.bean.data.DataGradeToaleDetial;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查询成绩中的成绩详细fragment
 */
public class GradeDetailFragment extends BaseFragment {

	@ViewInject(R.id.grade_lv_detail)
	private ListView lv_detail;
	private GradeTotalDetailAdapter adapter;
	private String xuenian, xueqi;

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_grade_detail, null);
		// Binds the @ViewInject fields against the inflated view rather than the activity, so
		// lv_detail is set once this returns.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		xuenian = bundle.getString("xuenian");
		xueqi = bundle.getString("xueqi");
		// init() must come before getData() because the response callback writes into adapter,
		// which init() creates.
		init();
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("xuenian", xuenian);
		params.addBodyParameter("xueqi", xueqi);
		sendPost("http://app.campus.example:4567/luterm/m/v1/kingo/queryStudentScoreDetail", params, new BambooCallBackAdapter() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// On success the items are appended rather than swapped in, so each new fragment
				// instance starts from an empty list. Otherwise the server's message is toasted,
				// but only while the fragment is still attached, because getActivity() returns
				// null after it detaches.
				DataGradeToaleDetial gradeToaleDetial = GsonQuick.toObject(response.result,DataGradeToaleDetial.class);
				if(gradeToaleDetial.isSuccess()){
					adapter.addAll(gradeToaleDetial.getItems());
				}else if (getActivity() != null) {
					Toast.makeText(getActivity(), gradeToaleDetial.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}

	private void init() {
		lv_detail.setDividerHeight(0);
		// Uses the same adapter class as GradeTotalFragment, which passes "total" instead of
		// "detail".
		adapter = new GradeTotalDetailAdapter(getActivity(), "detail");
		lv_detail.setAdapter(adapter);
	}
}
