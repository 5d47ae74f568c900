/*
 * Lets the user pick a question topic from the list returned by the all-topics endpoint and hands
 * the choice back to the calling activity. initView injects the views, sets up the adapter and
 * then requests the topics; a successful reply replaces the adapter's contents. A tap returns
 * result code 2 with the topic name and id. Pressing back returns RESULT_OK with only the "back"
 * extra.
 */
package com.company.xiangmu.wenda;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.school.R;
import com.company.xiangmu.adapter.WendaTypeAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityFenLei;
import com.company.xiangmu.bean.data.DataFenLei;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SelectTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.select_lv_type)
	private ListView lv_type;
	private WendaTypeAdapter mAdapterType;
	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_select_type);
		titleTextView.setText("选择类别");
		ViewUtils.inject(this);
		init();
		getData();
	}

	private void init() {
		lv_type.setDividerHeight(0);
		mAdapterType = new WendaTypeAdapter(this);
		lv_type.setAdapter(mAdapterType);
		lv_type.setOnItemClickListener(this);
	}
	private void getData() {
		// No body parameters are passed; all topics come in one request, with no paging.
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/getAllTopics", null, new BambooCallBackAdapter() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtils.d(result);
				if(!TextUtils.isEmpty(result)){
					DataFenLei data = GsonQuick.toObject(result, DataFenLei.class);
					if(null != data && data.isSuccess()){
						mAdapterType.clear();
						mAdapterType.addAll(data.getItems());
						
					}
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("back", "back");
		// The "back" extra lets the caller tell that no topic was chosen.
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EntityFenLei feilei = (EntityFenLei) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("type", feilei.getType_name());
		intent.putExtra("id", feilei.getId());
		setResult(2,intent);
		finish();
	}
}
