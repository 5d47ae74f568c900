/*
 * Shows school galleries in a pull-up grid, loading them from the server one page at a time and
 * opening a gallery's detail screen when a cell is tapped. initView wires the grid to a
 * SchoolViewAdapter and makes a pull from the end call initData. initData posts start, limit and
 * sort for the page held in miIndex. A successful reply appends its items to the adapter and
 * advances miIndex, and once the adapter holds as many items as the reply's total, pulling is
 * switched off. A failed or unsuccessful reply leaves miIndex unchanged.
 */
package com.company.xiangmu.shoolYard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.shoolYard.adapter.SchoolViewAdapter;
import com.company.xiangmu.shoolYard.bean.PicList;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoolYardPicList extends BaseActivity implements AdapterView.OnItemClickListener{

	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

	ArrayList<PicList> picList = new ArrayList<PicList>();
	@ViewInject(R.id.gv_shoolpiclist)
	private PullToRefreshGridView gv_shoolpiclist;
	/**
	 * Page number of the next page to fetch, counting from 1; only a reply whose success flag is
	 * true increments it.
	 */
	private int miIndex = 1;
	/**
	 * Items per page, sent as limit and also used to compute start.
	 */
	private int miPageSize = 6;
	private SchoolViewAdapter shoolPicListAdapter;

	/** 初始化视图 */
	@Override
	protected void initView() {
		//Activity标题
		super.initView();
		titleTextView.setText("校园风光");
		setBaseContentView(R.layout.activity_shoolyard_pic_list);
		getWindow().setBackgroundDrawable(null);

		ViewUtils.inject(this);
		shoolPicListAdapter = new SchoolViewAdapter(this);
		
		gv_shoolpiclist.setAdapter(shoolPicListAdapter);
		// Only a pull up from the bottom of the grid triggers a load.
		gv_shoolpiclist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gv_shoolpiclist.setOnItemClickListener(this);
		gv_shoolpiclist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				initData();// 上拉刷新
			}

		});
	}

	/** 加载数据 */
	@Override
	protected void initData() {
		super.initData();
		RequestParams params = new RequestParams();
		// Offset of the page's first item: with a page size of 6, miIndex 1 gives start 0 and
		// miIndex 3 gives start 12.
		params.addBodyParameter("start", "" + (miIndex - 1) * miPageSize); // 从第几条开始


		params.addBodyParameter("limit", "" + miPageSize);// 每次加载的条数

		params.addBodyParameter("sort", "[{\"property\":\"create_time\",\"direction\":\"DESC\"}]"); // 按创建时间倒序
		sendPost(NewsHttpUrlManager.getShoolYardPicList(), params,new BambooCallBackAdapter() {
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// Ends the pull, so the user can pull for the same page again.
				gv_shoolpiclist.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Ends the pull before parsing, so the grid is released even when the reply cannot
				// be parsed.
				gv_shoolpiclist.onRefreshComplete();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);

					if(jsonObject.getBoolean("success")){

						// Replaces the field with just this page's items; the adapter keeps the
						// accumulated ones.
						picList = (ArrayList<PicList>) GsonQuick.toList(jsonObject.getString("items"), PicList.class);
						miIndex++;
						shoolPicListAdapter.addAll(picList);
						//判断数据是否加载完毕
						if (shoolPicListAdapter.getCount() == jsonObject.getInt("total")) {
							// The test needs an exact match: with a total of 14, pages of 6, 6 and
							// 2 bring the count to 6, then 12, then 14, and only then is pulling
							// disabled.
							gv_shoolpiclist.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on the grid's adapter holding PicList items, as SchoolViewAdapter does.
		PicList pic = (PicList) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// The detail screen receives the gallery id and its name under the keys gallery_id and
		// title.
		bundle.putString("gallery_id", pic.id);
		bundle.putString("title", pic.gallery_name);
		toActivity(ShoolYardPicDetail.class,bundle);

	}

}
