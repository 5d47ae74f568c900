/*
 * Lists the questions the user has answered, fetched from the server newest answer first, 20 per
 * page. Each onResume resets to page one and reloads with type "update", which clears the old rows
 * once the response arrives. Pulling up to load more fetches the next page and appends it. miIndex
 * holds the next page and advances only after a parsed, successful response, so a failed request
 * retries the same page.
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
 *  我的圈子----我回答的界面
 */

public class MyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	@ViewInject(R.id.myQuestion_lv)private XListView lv_quertion;
	private MyQaAdapter mQaAdapter;
	private LoadingDialog dialog;
	/**
	 * One-based number of the next page to request; the request turns it into a row offset.
	 */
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
	}
	
	private void init() {
		dialog = new LoadingDialog(getActivity(), "正在加载数据...");
		dialog.show();
		lv_quertion.setDividerHeight(0);
		mQaAdapter = new MyQaAdapter(getActivity(), 1);
		lv_quertion.setAdapter(mQaAdapter);
		lv_quertion.setOnItemClickListener(this);
		// Only pull-up paging is active here; full reloads come from onResume, not from
		// pull-to-refresh.
		lv_quertion.setPullLoadEnable(true);
		lv_quertion.setPullRefreshEnable(false);
		lv_quertion.setXListViewListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning to page one makes the request start at offset 0, and "update" tells the
		// success handler to clear the list first.
		miIndex = 1;
		getData("update");
	}
	
	private void getData(final String type){
		RequestParams params = new RequestParams() ;
		// Example: with miIndex 3 and page size 20, start is 40 and limit is 20, so rows 40 to 59
		// are asked for.
		params.addBodyParameter("start", ""+(miIndex-1)*miPageSize);
		params.addBodyParameter("limit", ""+miPageSize);
		// The server sorts by answer_time in descending order, so the newest answers come first.
		params.addBodyParameter("sort", "[{\"property\":\"answer_time\",\"direction\":\"DESC\"}]");
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/listMyRepliedQuetions", params, new BambooCallBackAdapter(){
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// 网络失败时也关闭加载框、停止加载更多
				dialog.dismiss();
				// miIndex is left unchanged here, so the next pull asks for the same page again.
				lv_quertion.stopLoadMore();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog shown in init is closed by the first response.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Clearing happens only on a successful response, so a failed reload keeps the old
				// rows. A reload starts paging again, so load-more is turned back on.
				if ("update".equals(type)) {
					mQaAdapter.clear();
					lv_quertion.setPullLoadEnable(true);
				}
				String result = responseInfo.result;
				lv_quertion.stopLoadMore();
				LogUtils.d(result);
				if (!TextUtils.isEmpty(result)) {
					DataWenda data = GsonQuick.toObject(result,
							DataWenda.class);
					if (data != null && data.isSuccess()) {
						// The page counter moves only after a successful parse, which keeps the
						// offset in step with the rows already shown.
						miIndex = miIndex + 1;
						mQaAdapter.addAll(data.getItems());
						
						// Load-more is turned off once the adapter holds the server's total or a
						// page comes back empty. Only the next reload turns it back on.
						if (mQaAdapter.getCount() == data.getTotal()
								|| data.getItems().size() == 0)
							lv_quertion.setPullLoadEnable(false);
					}

				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's question id is passed under "id" to the detail screen.
		EntityWenDa bean = (EntityWenDa) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), JPWenDaDetaiActivity.class);
		intent.putExtra("id", bean.getId());
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {}
	@Override
	public void onLoadMore() {
		// "loadMore" skips the clearing step, so the new page is appended to the rows already
		// shown.
		getData("loadMore");
	}

}
