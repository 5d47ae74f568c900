/*
 * Fetches the school introduction items from the server and shows them in a ViewPager, seven items
 * to a page, with a row of dots marking the current page. initView sets the title, inflates the
 * layout and injects the pager and the dot row, and initData then shows a loading dialog and posts
 * the request. On a successful reply the items are cut into page lists, each wrapped in a fragment
 * from ShoolYardFragmentCreater. The dots are then built from the fragment count, and only after
 * that are the adapter and the page listener attached. A failed request, or a reply with no items,
 * leaves the pager without an adapter.
 */
package com.company.xiangmu.shoolYard;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.adapter.MyFragmentPagerAdapter;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.shoolYard.fragment.ShoolYardFragmentCreater;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewShoolYardListActivity extends BaseActivity {

	private LoadingDialog dialog;
	@ViewInject(R.id.vp_shoolyard_foot)
	ViewPager vp_shoolyard_foot;

	/**
	 * Whole item list from the reply; each successful parse replaces it rather than appending to
	 * it.
	 */
	ArrayList<MSimplePageModel> shoolYardList = new ArrayList<MSimplePageModel>();

	/**
	 * Page lists for replies of 8 to 21 items: list1 takes items 0 to 6, list2 items 7 to 13 (or
	 * to the end), and list3 items 14 onward.
	 */
	ArrayList<MSimplePageModel> shoolYardList1 = new ArrayList<MSimplePageModel>();
	ArrayList<MSimplePageModel> shoolYardList2 = new ArrayList<MSimplePageModel>();
	ArrayList<MSimplePageModel> shoolYardList3 = new ArrayList<MSimplePageModel>();
	ArrayList<MSimplePageModel> shoolYardList4 = new ArrayList<MSimplePageModel>();
	ArrayList<MSimplePageModel> shoolYardList5 = new ArrayList<MSimplePageModel>();
	private MyFragmentPagerAdapter mAdapter;
	/**
	 * One fragment per page, in page order; its size also sets how many dots are drawn.
	 */
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	@ViewInject(R.id.dotschoolLayout)
	LinearLayout dotschoolLayout;

	private ImageView imageView;
	/**
	 * Dot views indexed by page position, built in initCirclePoint and read by
	 * AdPageChangeListener.
	 */
	private ImageView[] imageViews;

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("学校介绍");
		setBaseContentView(R.layout.activity_shoolyard_home_list);
		// Injection has to follow setBaseContentView so that the annotated view ids exist in the
		// inflated layout.
		ViewUtils.inject(this);
		initFindView();
	}

	private void initFindView() {
		// Starts the dot row empty, so the dots added in initCirclePoint line up with page indexes
		// from 0.
		dotschoolLayout.removeAllViews();
	}

	@Override
	protected void initData() {
		super.initData();
		dialog = new LoadingDialog(this, "请稍等...");
		dialog.show();
		RequestParams params = new RequestParams();
		// The category id is fixed and no start or limit is sent, so all items are expected in one
		// reply.
		params.addQueryStringParameter("catagoryid", "xuexiaojieshao");
		sendPost(NewsHttpUrlManager.getShoolYardHomeListDetail(), params,
				new BambooCallBackAdapter() {

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed for every reply, also for success false or no items.
						dialog.dismiss();
						try {
							JSONObject nObject = new JSONObject(responseInfo.result);
							LogUtils.i(responseInfo.result);
							// Only a response flagged as successful is parsed; a JSONException,
							// such as a missing key, is caught below.
							if (nObject.getBoolean("success")) {
								shoolYardList = (ArrayList<MSimplePageModel>) GsonQuick
										.toList(nObject.getString("items"),
												MSimplePageModel.class);
								// items are split into pages of 7
								if (shoolYardList.size() > 0) {
									Fragment activityfragment = null;
									// Example: 5 items give a single page of 5.
									if (shoolYardList.size() <= 7) {
											activityfragment = ShoolYardFragmentCreater.newInstance(0, shoolYardList);
											fragmentsList.add(activityfragment);
									} else if (shoolYardList.size() <= 14 && shoolYardList.size() > 7) {
										for (int i = 0; i < 7; i++) {
											shoolYardList1.add(shoolYardList.get(i));
										}
										activityfragment = ShoolYardFragmentCreater.newInstance(0, shoolYardList1);
										
										for (int i = 7; i < shoolYardList.size(); i++) {
											shoolYardList2.add(shoolYardList
													.get(i));
										}
										
										Fragment activityfragment2 = ShoolYardFragmentCreater.newInstance(0,shoolYardList2);
										
										
										fragmentsList.add(activityfragment);
										fragmentsList.add(activityfragment2);
										
									} else if (shoolYardList.size() <= 21 && shoolYardList.size() > 14) {
										for (int i = 0; i < 7; i++) {
											shoolYardList1.add(shoolYardList
													.get(i));
										}
										
										activityfragment = ShoolYardFragmentCreater.newInstance(0, shoolYardList1);

										for (int i = 7; i < 14; i++) {
											shoolYardList2.add(shoolYardList
													.get(i));
										}
										
										Fragment activityfragment2 = ShoolYardFragmentCreater.newInstance(0, shoolYardList2);

										for (int i = 14; i < shoolYardList
												.size(); i++) {
											shoolYardList3.add(shoolYardList
													.get(i));
										}
										
										Fragment activityfragment3 = ShoolYardFragmentCreater.newInstance(0, shoolYardList3);
										
										
										fragmentsList.add(activityfragment);
										fragmentsList.add(activityfragment2);
										fragmentsList.add(activityfragment3);

									} else {
										// More than 21 items: a page for each seven, the last one
										// holding the remainder.
										for (int i = 0; i < shoolYardList.size(); i += 7) {
											fragmentsList.add(ShoolYardFragmentCreater.newInstance(0, new ArrayList<MSimplePageModel>(
													shoolYardList.subList(i, Math.min(i + 7, shoolYardList.size())))));
										}
									}
									
									// The dots must exist before the listener is attached, because
									// onPageSelected indexes imageViews by page position.
									initCirclePoint ();

									mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentsList);
									vp_shoolyard_foot.setAdapter(mAdapter);
									vp_shoolyard_foot.setOnPageChangeListener(new AdPageChangeListener());
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initCirclePoint (){
	
		System.out.println("initCirclePoint()");

		// One dot per page; dot 0 starts focused to match the pager's first page.
		imageViews = new ImageView[fragmentsList.size()];

		for (int i = 0; i < fragmentsList.size(); i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Margins are in pixels, 10 on each side of every dot.
			margin.setMargins(10, 0, 10, 0);

			imageView.setLayoutParams(margin);

			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dot_focus);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.dot_blur);
			}
			dotschoolLayout.addView(imageViews[i]);
		}
	
	}
	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			System.out.println("onPageSelected");
			// The selected dot gets the focus drawable and every other dot the blur drawable; with
			// three pages and position 1, dot 1 is focused and dots 0 and 2 are blurred.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.dot_focus);

				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}

	}
}
