/*
 * Lists card transactions between two times, one page at a time, in an XListView with
 * pull-to-load-more. The start and end times come from the arguments "fristTime" and "nextTime".
 * They are posted as starttime and endtime, together with page and pagesize. miIndex tracks the
 * next page to request: it advances only on a successful response, and onLoadMore simply repeats
 * getData() with its current value.
 */
package com.company.xiangmu.my.chaxun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.company.school.R;
import com.company.xiangmu.adapter.TradeDetailAdapter;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.bean.data.DataTradeDetail;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看交易detail的界面
 */
public class TradeDetailFragment extends BaseFragment implements
		XListView.IXListViewListener {

	@ViewInject(R.id.tradedetail_lv_detail)
	private XListView lv_detail;
	private TradeDetailAdapter adapter;
	/**
	 * 1-based number of the next page to request. For example, the first call sends page=1, a
	 * successful reply moves it to 2, and the next pull-up requests page 2.
	 */
	private int miIndex = 1;
	/**
	 * Rows requested per page, sent as a string like the page number.
	 */
	private int miPageSize = 10;
	private String fristTime,nextTime;
	private LoadingDialog dialog;

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_trade_detail, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		fristTime = bundle.getString("fristTime");
		nextTime = bundle.getString("nextTime");

		dialog = new LoadingDialog(getActivity(), "正在加载数据中...");
		// Shown only here, so it covers just the first load; later pages rely on the list footer.
		dialog.show();
		init();
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("starttime", fristTime);
		params.addBodyParameter("endtime", nextTime);
		params.addBodyParameter("page", miIndex + "");
		params.addBodyParameter("pagesize", miPageSize + "");
		sendPost("http://app.campus.example:4567/luterm/m/v1/yikatong/queryConsumeDetail", params,
				new BambooCallBackAdapter() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtils.i(response.result);
						DataTradeDetail detail = GsonQuick.toObject(
								response.result, DataTradeDetail.class);
						// The footer is reset before success is checked. A failed page therefore
						// still stops the loading indicator and leaves miIndex unchanged, so
						// pulling again retries the same page.
						lv_detail.stopLoadMore();
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (detail.isSuccess()) {
							miIndex++;
							adapter.addAll(detail.getItems());
							// an empty page means there is nothing more to load
							if (detail.getItems().size() == 0) {
								lv_detail.setPullLoadEnable(false);
							}
						} else if (getActivity() != null) {
							Toast.makeText(getActivity(), detail.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void init() {
		lv_detail.setDividerHeight(0);
		adapter = new TradeDetailAdapter(getActivity(), "cardDetail");
		lv_detail.setAdapter(adapter);
		// Only pull-up loading is enabled. The listener is this fragment, and its onLoadMore
		// fetches the next page.
		lv_detail.setPullLoadEnable(true);
		lv_detail.setPullRefreshEnable(false);
		lv_detail.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		getData();
	}
}
