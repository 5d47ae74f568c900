/*
 * Shows news categories as swipeable tabs, each built from a category fetched from the server.
 * initView sets up the title bar and the right-hand button, then inflates the layout and injects
 * the views; initData posts to the news-list URL. A successful reply replaces
 * arrMSimpleCatagoryModel and sends message 1 to the handler. The handler copies each category's
 * name and id into title and ids, then calls initTiltle, which builds the pager adapter and binds
 * the indicator. initTiltle therefore needs both the injected views and the filled title and ids.
 */
package com.company.xiangmu.news;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyNewsActivity;
import com.company.xiangmu.my.tools.AbsLogUserUtils;
import com.company.xiangmu.news.adapter.NewsListPageAdapter;
import com.company.xiangmu.news.bean.MSimpleCatagoryModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity{

	protected static final String TAG = "NewsListActivity";


	@ViewInject(R.id.tb_indicator)
	private TabPageIndicator tb_indicator;
	@ViewInject(R.id.vp_pager)
	private ViewPager vp_page;
	private NewsListPageAdapter adapter;

	/**
	 * Holds the most recent category list; a successful reply replaces it as a whole rather than
	 * appending.
	 */
	ArrayList<MSimpleCatagoryModel> arrMSimpleCatagoryModel = new ArrayList<MSimpleCatagoryModel>();
	private String[] title ;
	private List<String> ids;


	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("新闻");
		// The button's size is the first value from getScreenSize divided by 13 and by 15 in
		// integer arithmetic: for 1080 that gives 83 by 72.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ScreenUtils.getScreenSize(this)[0] / 13,
				ScreenUtils.getScreenSize(this)[0] / 15);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rightTextView.setLayoutParams(layoutParams);
		rightTextView.setBackgroundResource(R.drawable.my_news);
		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only constructs the anonymous subclass; AbsLogUserUtils decides which callback
				// runs, so logSucess opens MyNewsActivity and logFail opens ActivationActivity.
				new AbsLogUserUtils(NewsListActivity.this) {

					@Override
					public void logSucess() {
						toActivity(MyNewsActivity.class);

					}

					@Override
					public void logFail() {

						toActivity(ActivationActivity.class);
					}
				};
			}
		});
		// The layout must be set before ViewUtils.inject, so the @ViewInject fields resolve
		// against it; otherwise tb_indicator and vp_page stay null when initTiltle runs.
		setBaseContentView(R.layout.activity_newslist);
		getWindow().setBackgroundDrawable(null);
		ViewUtils.inject(this);

	}

	protected void initTiltle(){
		// title and ids are parallel by index, so tab i shows title[i] and uses ids.get(i).
		adapter = new NewsListPageAdapter(getSupportFragmentManager(), title,ids);
		tb_indicator.setVisibility(View.VISIBLE);
		vp_page.setAdapter(adapter);
		tb_indicator.setViewPager(vp_page);
	}

	@Override
	protected void initData() {
		super.initData();
		sendPost(NewsHttpUrlManager.getNewsList(), null, new BambooCallBackAdapter(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {	
				LogUtils.e("NewsListActivity - onSuccess");
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i("newsListactivity : " + responseInfo.result);
					// If success is false, or parsing throws JSONException, no message is sent and
					// the tabs are never built.
					if(jsonObject.getBoolean("success")){
						arrMSimpleCatagoryModel =  (ArrayList<MSimpleCatagoryModel>) GsonQuick.toList(jsonObject.getString("items"),MSimpleCatagoryModel.class);
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// Builds the tab titles and ids once the category list has been loaded
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if(arrMSimpleCatagoryModel != null){
					title = new String[arrMSimpleCatagoryModel.size()];
					ids = new ArrayList<String>();
					// Because i always equals the current size of ids, add(i, …) simply appends in
					// order. An empty category list gives zero tabs but still calls initTiltle.
					for(int i = 0 ; i < arrMSimpleCatagoryModel.size() ; i++){
						title[i] = arrMSimpleCatagoryModel.get(i).name;
						ids.add(i, arrMSimpleCatagoryModel.get(i).id);
					}
					initTiltle();
				}
			}
		}
	};
}
