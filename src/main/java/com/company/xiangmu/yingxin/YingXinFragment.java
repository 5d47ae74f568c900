/*
 * Shows a paged, pull-to-refresh list of articles for one category, whose id comes from the
 * fragment arguments under "id". initHeadView injects the list view, then sets up its adapter and
 * listeners. onResume calls onRefresh, which uses that setup. A refresh resets the page index to 1
 * and clears the adapter once the reply arrives, while load-more requests the next page and
 * appends it. Tapping a row opens YingXinDetailActivity with that article's content as an extra.
 */
package com.company.xiangmu.yingxin;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.YingXinAdapter;
import com.company.xiangmu.base.BaseFragment;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.yingxin.bean.YingXinContentBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YingXinFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	private View view;
	@ViewInject(R.id.lv_yingxinList)
	private XListView lv_yingxin;

	private String id;
	/**
	 * One-based page number, advanced after each successful page and reset to 1 by onRefresh.
	 */
	private int miIndex = 1;
	private int miPageSize = 20;
	private YingXinAdapter adapter;
	private List<YingXinContentBean> yxContents;
	
	public View onInflaterView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_yingxin, null);
		return view;
	}
	protected void initHeadView(LinearLayout ll_headView, TextView tv_left, TextView tv_title, TextView tv_right){
		super.initHeadView(ll_headView, tv_left, tv_title, tv_right);
		ViewUtils.inject(this, view);

		id = getArguments().getString("id");
		initLis();
	}

	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1, including a return from the detail screen.
		onRefresh();
	}
	
	private void initLis() {
		adapter = new YingXinAdapter(getActivity());
		lv_yingxin.setDividerHeight(0);
		lv_yingxin.setAdapter(adapter);
		lv_yingxin.setOnItemClickListener(this);
		lv_yingxin.setPullLoadEnable(true);
		lv_yingxin.setPullRefreshEnable(true);
		lv_yingxin.setXListViewListener(this);
	}

	private void loadData(String id, final String type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("catagoryid", id);
		// Converts the page number to a row offset; for example, miIndex 3 with a page size of 20
		// gives start 40.
		params.addBodyParameter("start", "" + (miIndex - 1) * miPageSize);
		params.addBodyParameter("limit", "" + miPageSize);
		// Asks the server to order rows by pub_time, newest first.
		params.addBodyParameter("sort", "[{\"property\":\"pub_time\",\"direction\":\"DESC\"}]");
		sendPost("http://app.campus.example:4567/luterm/m/v1/yingxin/getYXListDataByCatagoryId", params,
				new BambooCallBackAdapter(){
					public void onSuccess(ResponseInfo<String> response) {
					String result = response.result;
					// Both indicators stop before parsing, so they end even when success is false
					// or the JSON fails to parse.
					lv_yingxin.stopRefresh();
					lv_yingxin.stopLoadMore();
					try {
						JSONObject jsonObject = new JSONObject(result);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							yxContents = GsonQuick.toList(jsonObject.getString("items"), YingXinContentBean.class);
							// The adapter is cleared only when the reply arrives, so old rows stay
							// visible while a refresh is in progress.
							if (type.equals("fresh")) {
								lv_yingxin.setPullLoadEnable(true);
								adapter.clear();
							}
							miIndex++;
							adapter.addAll(yxContents);
							// Load-more is turned off once the adapter holds the server's total or
							// a page comes back empty. For example, with a total of 45, the count
							// goes 20, 40, 45 and the third page disables it.
							if (jsonObject.getInt("total") == adapter.getCount()|| yxContents.size() == 0) {
								lv_yingxin.setPullLoadEnable(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), YingXinDetailActivity.class);
		// The item is read through the list itself, which resolves the position against the
		// adapter it wraps.
		YingXinContentBean contentBean = (YingXinContentBean) parent.getItemAtPosition(position);
		intent.putExtra("content", contentBean.getArticle_content());
		startActivity(intent);
	}

	public void onRefresh() {
		// Re-enables load-more, because earlier paging may have turned it off.
		lv_yingxin.setPullLoadEnable(true);
		miIndex = 1;
		loadData(id, "fresh");
	}
	
	public void onLoadMore() {
		loadData(id, "loadMore");
	}

}
