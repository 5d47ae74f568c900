/*
 * Builds a tabbed pager from a category list fetched from a home-data endpoint. initView sets up
 * the title bar, whose right button opens QueryOfferActivity, injects the views and starts the
 * request. On success, the parsed list is stored in yingXinData and an empty message with what 1
 * is posted. The handler then copies each item's name and id into title and ids index for index,
 * and initTiltle gives both to the pager adapter and binds the tab indicator to the pager.
 */
package com.company.xiangmu.yingxin;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.company.school.R;
import com.company.xiangmu.adapter.YingXinPageAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.yingxin.bean.YingXinBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YingXinActivity extends BaseActivity {

	@ViewInject(R.id.vp_pager)
	private ViewPager vp_page;

	private String[] title;
	private List<YingXinBean> yingXinData;
	private List<String> ids;

	/**
	 * Runs on the main thread, so the pager and indicator are touched there even though
	 * yingXinData is assigned in the network callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1 && yingXinData != null) {
				title = new String[yingXinData.size()];
				ids = new ArrayList<>();
				for (int i = 0; i < yingXinData.size(); i++) {
					title[i] = yingXinData.get(i).getName();
					ids.add(yingXinData.get(i).getId());
				}
				initTiltle();
			}
		};
	};
	@ViewInject(R.id.tb_indicator)
	private TabPageIndicator tb_indicator;
	private YingXinPageAdapter adapter;

	protected void initView() {
		super.initView();
		titleTextView.setText("欢迎新同学");
		rightTextView.setBackgroundResource(R.drawable.sel_enroll);
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(QueryOfferActivity.class);
			}
		});
		setBaseContentView(R.layout.activity_yingxin);
		ViewUtils.inject(this);

		loadData();
	}

	private void initLis() {
	}

	/**
	 * Called only from the handler after title and ids are filled, so the adapter always receives
	 * two collections of equal length.
	 */
	protected void initTiltle() {
		adapter = new YingXinPageAdapter(getSupportFragmentManager(), title, ids);
		tb_indicator.setVisibility(View.VISIBLE);
		vp_page.setAdapter(adapter);
		tb_indicator.setViewPager(vp_page);
	}

	private void loadData() {
		// Posts with no body parameters.
		sendPost("http://app.campus.example:4567/luterm/m/v1/yingxin/getYingxinHomeData", null,
				new BambooCallBackAdapter() {
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						try {
							JSONObject resultJson = new JSONObject(result);
							boolean success = resultJson.getBoolean("success");
							if (success) {
								// When success is false or parsing throws, no message is posted
								// and the pager never gets an adapter.
								yingXinData = GsonQuick.toList(resultJson.getString("items"), YingXinBean.class);
								handler.sendEmptyMessage(1);
								for (YingXinBean d : yingXinData) {
									LogUtils.i(d.getName());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				});
	}

}
