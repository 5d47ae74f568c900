/*
 * Lists the questions the user asked, newest first, 20 per page. Unlike the answers list, it loads
 * once, in onActivityCreated, and load-more appends further pages. Nothing here clears the
 * adapter, so rows build up for the fragment's life. miIndex advances only after a parsed,
 * successful response.
 */
package com.company.xiangmu.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.company.school.R;
import com.company.xiangmu.adapter.MyQaAdapter;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.bean.data.DataWenda;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  我的圈子----我的提问界面
 *
 */

public class MyQusertionFragment extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	@ViewInject(R.id.myQuestion_lv)private XListView lv_quertion;
	private MyQaAdapter mQaAdapter;
	private LoadingDialog dialog;
	private int miIndex = 1;
	private int miPageSize = 20;
	
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my_qa, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		// The first load starts right after init, so the loading dialog shown there is closed by
		// this response.
		getData();
	}

	private void init() {
		dialog = new LoadingDialog(getActivity(), "正在加载数据...");
		dialog.show();
		lv_quertion.setDividerHeight(0);
		mQaAdapter = new MyQaAdapter(getActivity(), 0);
		lv_quertion.setAdapter(mQaAdapter);
		lv_quertion.setOnItemClickListener(this);
		lv_quertion.setPullLoadEnable(true);
		lv_quertion.setPullRefreshEnable(false);
		lv_quertion.setXListViewListener(this);
	}
	
	private void getData(){
		RequestParams params = new RequestParams();
		// Example: miIndex 2 gives start 20 and limit 20, the second page.
		params.addBodyParameter("start", ""+(miIndex-1)*miPageSize); // miIndex -1
		params.addBodyParameter("limit", ""+miPageSize);
		// The server sorts by create_time in descending order, so the newest questions come first.
		params.addBodyParameter("sort", "[{\"property\":\"create_time\",\"direction\":\"DESC\"}]");
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/listMyQuestions", params, new BambooCallBackAdapter(){
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// 网络失败时也关闭加载框、停止加载更多
				dialog.dismiss();
				// The page counter is not touched on failure, so the next load-more asks for the
				// same page.
				lv_quertion.stopLoadMore();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog shown in init is closed by the first response.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
				String result = responseInfo.result;
				lv_quertion.stopLoadMore();
				LogUtils.d(result);
				if (!TextUtils.isEmpty(result)) {
					DataWenda data = GsonQuick.toObject(result, DataWenda.class);
					if (data != null && data.isSuccess()) {
							// Advancing only here means a request that parses but reports failure
							// is retried at the same offset.
							miIndex = miIndex + 1;
						mQaAdapter.addAll(data.getItems());
						
						// Example: with a total of 45, pages of 20, 20 and 5 bring the count to 45
						// and load-more turns off. This fragment has no reload that turns it back
						// on.
						if (mQaAdapter.getCount() == data.getTotal() 
							|| data.getItems().size() == 0)
							lv_quertion.setPullLoadEnable(false);
						
					}

				}
			}
		});
	}
	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() { 
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the question detail screen, passing the tapped question's id under "id".
		EntityWenDa bean = (EntityWenDa) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), JPWenDaDetaiActivity.class);
		intent.putExtra("id", bean.getId());
		startActivity(intent);
	}
	
}
