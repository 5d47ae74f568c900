/*
 * Shows another user's page: their avatar, nickname and signature above a paged list of their
 * posts. initView reads the pageid and pagename extras, and getOtherDisscussInfo posts userid,
 * start and limit to the other-discuss URL. Each successful page fills the header from its first
 * post and is appended to mUserPostModelAll, which is handed to the adapter. Pull-to-refresh
 * resets start and clears the list; load-more sets start to the number of posts already held.
 * Tapping a post opens NewsDetailActivity with that post's page id.
 */
package com.company.xiangmu.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.news.adapter.OtherDiscussAdapter;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页
 */
public class OtherDiscussActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{

	@ViewInject(R.id.iv_discuss_otheruser)
	CircleImageView iv_discuss_otheruser ;

	@ViewInject(R.id.tv_other_nikename)
	TextView tv_other_nikename ;

	@ViewInject(R.id.tv_other_qianming)
	TextView tv_other_qianming ;

	@ViewInject(R.id.xl_other_discussdetail)
	XListView xl_other_discussdetail ;

	/**
	 * mUserPostModel holds only the latest page, while mUserPostModelAll accumulates every page
	 * and backs the list.
	 */
	ArrayList<MUserPostModel> mUserPostModel =new ArrayList<MUserPostModel>();
	ArrayList<MUserPostModel> mUserPostModelAll =new ArrayList<MUserPostModel>();
	
	OtherDiscussAdapter otherDiscussAdapter =new OtherDiscussAdapter(this) ;
	
	private LoadingDialog dialog ;
	
	@ViewInject(R.id.rl_other_info)
	RelativeLayout rl_other_info ;
	
	/**
	 * Page size sent as limit. It is also the threshold that decides whether load-more stays
	 * enabled.
	 */
	private static int limit = 10 ;
	private int start = 0 ;
	private String pagename ;
	private String pageid ;

	public static BitmapUtils bitmapUtils ;

	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_news_other_discuss);
		ViewUtils.inject(this);
		Intent intent = getIntent() ;
		// A missing or empty extra becomes "", so the request then sends an empty userid and the
		// title is blank.
		pageid = TextUtils.isEmpty(intent.getStringExtra("pageid"))?"":intent.getStringExtra("pageid") ;
		pagename = TextUtils.isEmpty(intent.getStringExtra("pagename"))?"":intent.getStringExtra("pagename") ;
		titleTextView.setText(pagename);
		LogUtils.i(pageid);
		initFindView();
	}

	private void initFindView(){
		xl_other_discussdetail.setDividerHeight(0);
		xl_other_discussdetail.setAdapter(otherDiscussAdapter);
		xl_other_discussdetail.setOnItemClickListener(this);
		// Load-more stays off until a successful page arrives and enables it.
		xl_other_discussdetail.setPullLoadEnable(false);
		xl_other_discussdetail.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		getOtherDisscussInfo();
	}

	private void getOtherDisscussInfo(){
		// A new dialog is created for each request. It is dismissed on HTTP failure, after the
		// reply is handled, or on a JSON error.
		dialog = new LoadingDialog(this, "请稍等...");
		dialog.show();
		RequestParams params  = new RequestParams();
		params.addQueryStringParameter("userid", pageid);
		params.addQueryStringParameter("start", start+"");
		params.addQueryStringParameter("limit", limit+"");
		sendPost(NewsHttpUrlManager.getOtherDiscuss(), params, new BambooCallBackAdapter(){
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				dialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The header becomes visible on any HTTP success, even when the body reports
				// success false.
				rl_other_info.setVisibility(View.VISIBLE);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);
					if(jsonObject.getBoolean("success")){
						mUserPostModel = (ArrayList<MUserPostModel>) GsonQuick.toList(jsonObject.getString("items"),MUserPostModel.class);
						xl_other_discussdetail.setPullLoadEnable(true);
						updateUI(mUserPostModel);
						// A short page means there are no more posts: with 7 items (fewer than 10)
						// load-more turns off. With exactly 10 it stays on, and the next request
						// may return an empty page.
						if (mUserPostModel.size()<limit) {
							xl_other_discussdetail.setPullLoadEnable(false);
						}
						mUserPostModelAll.addAll(mUserPostModel);
						otherDiscussAdapter.setData(mUserPostModelAll);
					}else {
						// Code 0 sends the user to ActivationActivity; any other failure code
						// shows the server's msg.
						if (jsonObject.getInt("code") == 0) {
							toActivity(ActivationActivity.class);
						}else {
							show(jsonObject.getString("msg"));
						}
					}
					dialog.dismiss();
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * An empty or null page leaves the header unchanged. A non-empty page sets it again from that
	 * page's first post.
	 */
	private void updateUI(ArrayList<MUserPostModel> mUserPostModel) {
		if (mUserPostModel!=null && !mUserPostModel.isEmpty()) {
			MUserPostModel mMUserPostModel = mUserPostModel.get(0) ;
			bitmapUtils = BitmapHelp.getBitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
			// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(iv_discuss_otheruser, mMUserPostModel.post_user_avatar_url);
			tv_other_nikename.setText(mMUserPostModel.post_user_nickname);
			tv_other_qianming.setText(mMUserPostModel.post_user_signature);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		xl_other_discussdetail.stopRefresh();
		xl_other_discussdetail.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat s = new SimpleDateFormat("MM-dd HH:mm");
		xl_other_discussdetail.setRefreshTime(s.format(date)+"");
	}
	@Override
	public void onRefresh() {
		// Resetting start and clearing the accumulated list makes the next reply replace the shown
		// posts rather than extend them.
		start  = 0;
		mUserPostModelAll.clear();
		getOtherDisscussInfo();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// 从已显示的条数开始，失败的一页下次重新请求
		start = mUserPostModelAll.size();
		getOtherDisscussInfo();
		onLoad();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped post's post_page_id is passed under the key pageid, which NewsDetailActivity
		// reads.
		MUserPostModel mMUserPostModel = (MUserPostModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, NewsDetailActivity.class) ;
		Bundle bundle = new Bundle() ;
		bundle.putString("pageid",mMUserPostModel.post_page_id);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
