/*
 * Hosts the hot-questions tab: a paged list taken from the hot-questions endpoint ten rows at a
 * time, plus a search label that opens SearchQuestionActivity. onActivityCreated builds the
 * adapter and dialog before the first getData call, and getData relies on both. Refresh, load-more
 * and an "updateHotData" event from the EventBus all lead into getData, with miIndex tracking the
 * next page. The fragment registers with the bus in onActivityCreated and unregisters in
 * onDestroy.
 */
package com.company.xiangmu.wenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.WendaHotAdapter;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.bean.data.DataWenda;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * @declare 描述：热点界面
 */
public class HotFrgt extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,XListView.IXListViewListener {
	@ViewInject(R.id.hot_lv)
	private XListView mLvHot;
	@ViewInject(R.id.tv_search)
	private TextView tv_search;
	private WendaHotAdapter mAdapterHot;
	/**
	 * Set in onAttach by casting the host, so this fragment can only be attached to a
	 * WendaActivity; any other host makes the cast throw ClassCastException.
	 */
	private WendaActivity mActivity;

	private int miIndex = 1;
	private int miPageSize = 10;
	private LoadingDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (WendaActivity) activity;
	}

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_wenda_hot, null);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapterHot = new WendaHotAdapter(mActivity,"hot");
		mLvHot.setDividerHeight(0);
		mLvHot.setAdapter(mAdapterHot);
		mLvHot.setOnItemClickListener(this);
		tv_search.setOnClickListener(this);
		dialog = new LoadingDialog(mActivity, "数据加载中...");
		mLvHot.setPullLoadEnable(true);// 开启加载更多
		mLvHot.setPullRefreshEnable(true);// 开启下拉刷新
		mLvHot.setXListViewListener(this);// 添加更多的回调事件
		// Registered after the list and dialog exist, because an event triggers onRefresh, which
		// uses both.
		EventBus.getDefault().register(this); 
		getData("update");
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	   /**
	    * EventBus calls this on the main thread for each posted MainEvent; only the
	    * "updateHotData" message reloads from page 1, and event.msg must be non-null because
	    * equals is called on it.
	    */
	   public void onEventMainThread(MainEvent event) {
	        if (event.msg.equals("updateHotData")) {
	            onRefresh();
	        }	    	   
	    }
	/**
	 * 获取热门问题数据
	 */
	private void getData(final String type) {
		// Shown for every request, including refresh and load-more, and dismissed in both
		// callbacks.
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", (miIndex - 1) * miPageSize + "");
		params.addBodyParameter("limit", miPageSize + "");
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/getHotQuestions", params, new BambooCallBackAdapter() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				mLvHot.stopRefresh();
				mLvHot.stopLoadMore();
				if(dialog.isShowing())
					dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mLvHot.stopRefresh();
				mLvHot.stopLoadMore();
				String result = responseInfo.result;
				LogUtils.d(result);
				if(dialog.isShowing())
					dialog.dismiss();
				if(!TextUtils.isEmpty(result)){
					DataWenda data = GsonQuick.toObject(result, DataWenda.class);
					if(null != data && data.isSuccess()){
						// Only "update" (the first load and refresh) clears the list; "loadMore"
						// appends to it.
						if("update".equals(type)){
							mAdapterHot.clear();
						}
						miIndex ++;
						mAdapterHot.addAll(data.getItems());
						// With total 25 and pages of 10, the count runs 10, 20, 25, and load-more
						// is turned off after the third page.
						if(mAdapterHot.getCount() == data.getTotal()||data.getItems().size() == 0){
							Log.d("bzy", "满了");
							mLvHot.setPullLoadEnable(false);
						}
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EntityWenDa wenda = (EntityWenDa) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), JPWenDaDetaiActivity.class);
		intent.putExtra("id", wenda.getId());//id
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search://搜索
			Intent intent = new Intent(getActivity(),SearchQuestionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	public void onRefresh() {//刷新数据
        // Reset before getData so that start is 0 and the cleared list is refilled from the top.
        miIndex = 1;
        mLvHot.setPullLoadEnable(true);
		getData("update");
	}

	@Override
	public void onLoadMore() {//加载更多
		getData("loadMore");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);  
	}
}
