/*
 * Lists the questions a given user has answered, newest answer first and twenty per page, and
 * opens a question's detail screen on tap. onActivityCreated reads the user id from the fragment
 * arguments, sets up the dialog and list, then loads page 1. Later pages come only from load-more,
 * because pull-to-refresh is turned off and onRefresh is empty. The shared miIndex counter sets
 * the offset of each request and advances only on a successful reply.
 */
package com.company.xiangmu.wenda;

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

public class TaAnswerFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private MyQaAdapter mQaAdapter;
	@ViewInject(R.id.myQuestion_lv)
	private XListView lv_quertion;
    private int miIndex = 1;
    private int miPageSize = 20;
    private LoadingDialog dialog;
    private String id;
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my_qa, null);
		ViewUtils.inject(this,view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment must be created with an arguments Bundle holding "id"; without a Bundle,
		// getArguments returns null and this line throws.
		id = getArguments().getString("id");
        init();
        getData();
	}

	private void init() {
        dialog = new LoadingDialog(getActivity(), "正在加载数据...");
        // Shown once at start and dismissed by the first response; load-more shows no dialog.
        dialog.show();
		lv_quertion.setDividerHeight(0);
        mQaAdapter = new MyQaAdapter(getActivity(),1);
        lv_quertion.setAdapter(mQaAdapter);
        lv_quertion.setOnItemClickListener(this);
        lv_quertion.setPullLoadEnable(true);// 开启加载更多
        lv_quertion.setPullRefreshEnable(false);// 关闭下拉刷新
        lv_quertion.setXListViewListener(this);// 添加更多的回调事件
	}

	/**
	 * Each call requests the page after the last one loaded; the adapter is never cleared, so rows
	 * only accumulate.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",id);
		params.addBodyParameter("start", (miIndex - 1) * miPageSize + "");
		params.addBodyParameter("limit", miPageSize + "");
		// Sorts by answer_time descending, so the most recently answered questions come first.
		params.addBodyParameter("sort", "[{\"property\":\"answer_time\",\"direction\":\"DESC\"}]");
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/listUserRepliedQuetions", params, new BambooCallBackAdapter() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				if(dialog.isShowing())
					dialog.dismiss();
				lv_quertion.stopLoadMore();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(dialog.isShowing())
					dialog.dismiss();
				String result = responseInfo.result;
				lv_quertion.stopLoadMore();
				LogUtils.d(result);
				if(!TextUtils.isEmpty(result)){
					DataWenda data = GsonQuick.toObject(result, DataWenda.class);
					if(null != data && data.isSuccess()){
						miIndex ++;
						mQaAdapter.addAll(data.getItems());
						// Load-more stops once the shown count equals the server total or a page
						// is empty; for example, a total of 20 fills exactly one page, and the
						// first reply turns it off.
						if(mQaAdapter.getCount() == data.getTotal()||data.getItems().size() == 0){
							lv_quertion.setPullLoadEnable(false);
						}
					}
				}
			}
		});
	}


	/**
	 * No pull gesture reaches this, because init disables pull-to-refresh.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EntityWenDa wenda = (EntityWenDa) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), JPWenDaDetaiActivity.class);
		intent.putExtra("id", wenda.getId());//id
		startActivity(intent);
	}
}
