/*
 * Shows the questions of one topic as a paged list, newest first, and opens a question's detail
 * screen when an item is tapped. initView reads the topic id and title from the launching intent
 * and shows a loading dialog. initData wires up the list and loads page 1. Pull-to-refresh and
 * load-more both go through getData and share the page counter miIndex with it: refresh resets the
 * counter to 1, and each successful reply advances it by one.
 */
package com.company.xiangmu.wenda;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.adapter.WendaHotAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.bean.data.DataWenda;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FeiLeiTypeListActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private WendaHotAdapter mAdapterHot;
	private String mTypeId;
	private String titie;
	@ViewInject(R.id.feilei_lv_list)
	private XListView mLvFeiLei;
    /**
     * 1-based number of the next page to request; it only moves forward after a successful reply,
     * so a load that yields nothing asks for the same page again.
     */
    private int miIndex = 1;
    private int miPageSize = 20;
    private LoadingDialog dialog;
	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_feilei_list);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		mTypeId = intent.getStringExtra("id");
		titie = intent.getStringExtra("titie");
		titleTextView.setText(titie);
		dialog = new LoadingDialog(FeiLeiTypeListActivity.this, "正在加载数据...");
		dialog.show();
	}

	@Override
	protected void initData() {
		super.initData();
		mAdapterHot = new WendaHotAdapter(this,"type");
		mLvFeiLei.setAdapter(mAdapterHot);
		mLvFeiLei.setOnItemClickListener(this);

		mLvFeiLei.setPullLoadEnable(true);// 开启加载更多
		mLvFeiLei.setPullRefreshEnable(true);// 开启下拉刷新
		mLvFeiLei.setXListViewListener(this);// 添加更多的回调事件
		getData("firster");
	}
	
	/**
	 * type is "fresh" (clear, then fill), "loadMore" (append) or "firster", the first load, which
	 * also appends into the still-empty adapter.
	 */
	private void getData(final String type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", mTypeId);
		// Offset of the first row: with miIndex 3 and page size 20, start is 40.
		params.addBodyParameter("start", (miIndex - 1) * miPageSize + "");
		params.addBodyParameter("limit", miPageSize + "");
		params.addBodyParameter("sort", "[{\"property\":\"create_time\",\"direction\":\"DESC\"}]");
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/listQuestionsByTopicId", params, new BambooCallBackAdapter() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtils.d(result);
				if(dialog.isShowing())
					dialog.dismiss();
				mLvFeiLei.stopRefresh();
				mLvFeiLei.stopLoadMore();
				if(!TextUtils.isEmpty(result)){
					DataWenda data = GsonQuick.toObject(result, DataWenda.class);
					if(null != data && data.isSuccess()){
						if(type.equals("fresh")){
							// Switched back on here as well as in onRefresh, because the end of
							// the previous list may have turned it off.
							mLvFeiLei.setPullLoadEnable(true);
							mAdapterHot.clear();
						}
						miIndex ++;
						mAdapterHot.addAll(data.getItems());
						// Load-more ends when every row the server reports is shown or a page
						// comes back empty; for example, total 45 arrives in pages of 20, 20 and
						// 5, and the count reaches 45 on the third.
						if(mAdapterHot.getCount() == data.getTotal()||data.getItems().size() == 0){
							Log.d("bzy", "满了");
							mLvFeiLei.setPullLoadEnable(false);
						}
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EntityWenDa wenda = (EntityWenDa) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, JPWenDaDetaiActivity.class);
		intent.putExtra("id", wenda.getId());//id
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		mLvFeiLei.setPullLoadEnable(true);
		miIndex = 1;
		getData("fresh");
	}

	@Override
	public void onLoadMore() {
		getData("loadMore");
	}
}
