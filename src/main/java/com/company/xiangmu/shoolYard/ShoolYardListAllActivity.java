/*
 * Shows the school home categories in a grid. initView sets the title and layout and injects the
 * slideshow and grid. initData shows a loading dialog and posts to the home-list endpoint. Only a
 * response whose "success" is true fills shoolAllList and builds the adapter, while every outcome,
 * including network failure and bad JSON, makes the slideshow visible and dismisses the dialog.
 */
package com.company.xiangmu.shoolYard;

import android.view.View;
import android.widget.GridView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.bean.MSimpleCatagoryModel;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.shoolYard.adapter.ShoolListAllAdapter;
import com.company.xiangmu.shoolYard.tools.SlideShowView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoolYardListAllActivity extends BaseActivity{
	@ViewInject(R.id.ss_slideshowView)
	SlideShowView ss_slideshowView;
	@ViewInject(R.id.gv_shoollistall)
	GridView gv_shoollistall;
	private ShoolListAllAdapter shoolListAllAdapter;
	/**
	 * Stays null until a successful response parses "items" into it.
	 */
	private ArrayList<MSimpleCatagoryModel> shoolAllList;
	private LoadingDialog dialog;
	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("校园");
		setBaseContentView(R.layout.activity_shoolyard_home_list_all);
		ViewUtils.inject(this);
	}
	
	/**
	 * Must run only after shoolAllList is parsed, because the adapter is built with that list.
	 */
	private void initFindView(){
		shoolListAllAdapter = new ShoolListAllAdapter(this, 0,shoolAllList,gv_shoollistall);
		gv_shoollistall.setAdapter(shoolListAllAdapter);
	}
	
	
	@Override
	protected void initData() {
		super.initData();
		dialog = new LoadingDialog(this, "请稍等...");
		dialog.show();
		// Sent with no parameters, since the home list needs none.
		sendPost(NewsHttpUrlManager.getShoolYardHomeList(), null, new BambooCallBackAdapter(){
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				ss_slideshowView.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);
					boolean bsuccess = jsonObject.getBoolean("success");
					if (bsuccess) {
						shoolAllList =(ArrayList<MSimpleCatagoryModel>) GsonQuick.toList(jsonObject.getString("items"), MSimpleCatagoryModel.class);
						initFindView();
					}
					// A refusal ends the wait as a network failure does.
					ss_slideshowView.setVisibility(View.VISIBLE);
					dialog.dismiss();
				} catch (JSONException e) {
					// The same cleanup as the success path, so malformed JSON never leaves the
					// dialog on screen.
					ss_slideshowView.setVisibility(View.VISIBLE);
					dialog.dismiss();
					e.printStackTrace();
				}
			}
		});
		
	}
	
	
	
	
}
