/*
 * Shows one question and its paged answers, and lets the user favourite it, open the author's
 * profile, add an answer or view images. onCreate posts a detail request for the id from the
 * intent; the response's data string goes through the handler to the main thread, where it is
 * parsed into the question and the views are filled. Filling the views builds a fresh answer
 * adapter and requests the first answer page, so answers are only fetched once the question has
 * loaded. Later pages come from load-more, and EventBus messages reload answers after a comment or
 * a new answer.
 */
package com.company.xiangmu.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.AnswerAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.bean.EntityImages;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.bean.data.DataAnswer;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyQaActivity;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.news.tools.RoundImageView;
import com.company.xiangmu.ui.OpenPicActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.utils.ScreenUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.company.xiangmu.wenda.AddAnswerActivity;
import com.company.xiangmu.wenda.FeiLeiTypeListActivity;
import com.company.xiangmu.wenda.TaWenDaActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPWenDaDetaiActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener,XListView.IXListViewListener{
	@ViewInject(R.id.wenda_tv_left)
	private TextView tv_left;
	@ViewInject(R.id.wenda_iv_img)
	private RoundImageView iv_userImg;
	@ViewInject(R.id.wenda_tv_nameWen)
	private TextView tv_nameWen;
	@ViewInject(R.id.wenda_tv_content)
	private TextView tv_content;
	@ViewInject(R.id.wenda_cb_isShow)
	private CheckBox cb_isShow;
	@ViewInject(R.id.wenda_cb_right)
	private CheckBox cb_right;
	@ViewInject(R.id.wenda_tv_title)
	private TextView wenda_tv_title;
	@ViewInject(R.id.wenda_tv_qaCount)
	private TextView tv_qaCount;
	@ViewInject(R.id.wenda_tv_qaDescribe)
	private TextView tv_qaDescribe;
	@ViewInject(R.id.wenda_lv_answer)
	private XListView lv_answer;
	@ViewInject(R.id.wenda_tv_type)
	private TextView tv_type;
	@ViewInject(R.id.wenda_ll_isShow)
	private LinearLayout ll_isShow;
	@ViewInject(R.id.wenda_ll_image)
	private LinearLayout ll_image;
	/**回答提交Buttom*/
	@ViewInject(R.id.wenda_btn_addAnswer)
	private Button btn_addAnswer;
	/**
	 * Read from the "id" intent extra in onCreate and sent as question_id for the detail request.
	 */
	private String qaId;// 问答ID
	/**
	 * Null until the detail response arrives; the click, checkbox and answer-paging code all read
	 * it, so they assume the detail has loaded.
	 */
	private EntityWenDa wendaData;// 问答详情信息
	private LoadingDialog dialog;
	private AnswerAdapter adapter;
	/**
	 * Full-size image URLs in the same order as the thumbnails, so a thumbnail's Integer tag is
	 * its index here.
	 */
	private ArrayList<String>imgPath;
	private int isLoad=0;
	// 设置分页
	private int miIndex = 1;
	private int miPageSize = 10;
    /**
     * Created on the main thread, so handleMessage runs there and can touch views; what 1 carries
     * the raw JSON of the question detail.
     */
    private Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what==1){
    			String data=(String)msg.obj;
    			 wendaData=GsonQuick.toObject(data, EntityWenDa.class);
    			initViewData();
    			
    		}
    	}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenda_detail);
		hideTopViewLayout();
		ViewUtils.inject(this);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		qaId = getIntent().getStringExtra("id");
		// Answers only grow by load-more at the bottom; pull-to-refresh is off, which is why
		// onRefresh is empty.
		lv_answer.setPullLoadEnable(true);
		lv_answer.setPullRefreshEnable(false);
		lv_answer.setXListViewListener(this);
		
		TextView emptyView=new TextView(this);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin=16;
		emptyView.setLayoutParams(layoutParams);
		emptyView.setText("还没有答案奥");
		emptyView.setTextSize(14);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)lv_answer.getParent()).addView(emptyView);
		lv_answer.setEmptyView(emptyView);
		
		dialog=new LoadingDialog(this, "正在加载数据...");
		// The dialog is dismissed in the detail callback as soon as any response arrives, even one
		// whose success flag is false.
		dialog.show();
		getThisDetaiData();
		initLis();
		
	}

	// 获取当前问答
	private void getThisDetaiData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("question_id", qaId);
		// Only the success path is handled: if success is false, or the body is not valid JSON,
		// nothing is shown and the answer list is never requested.
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/getQuestionDetailById", params,
				new BambooCallBackAdapter() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							JSONObject object = new JSONObject(responseInfo.result);
							 if (object.getBoolean("success")) {
								Message msg=Message.obtain();
								msg.what=1;
								// Only the "data" member is passed on, as a string, for Gson to
								// parse on the main thread.
								msg.obj=object.getString("data");
								handler.sendMessage(msg);
							 }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initLis() {
		btn_addAnswer.setOnClickListener(this);
		cb_isShow.setOnCheckedChangeListener(this);
		cb_right.setOnCheckedChangeListener(this);
		tv_left.setOnClickListener(this);
		tv_type.setOnClickListener(this);
	}

	/**
	 * Fills the views from wendaData. It must run after the detail arrives, and it ends by
	 * creating the adapter and requesting the first page, so events that reach getThisQA depend on
	 * it having run.
	 */
	private void initViewData() {
		wenda_tv_title.setText(wendaData.getQuestion_subject());
		if (wendaData.isIs_anonymous()) {
			iv_userImg.setImageResource(R.drawable.default_head);
		} else {
			DisplayImageOptions mOption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_head)
					.cacheOnDisk(true).cacheInMemory(true).build();
			ImageLoader.getInstance().displayImage(wendaData.getAuthor_avatar(), iv_userImg, mOption);
		}
		// 头像点击跳转个人界面
		iv_userImg.setOnClickListener(this);
		// 设置图片的tag是个人ID
		iv_userImg.setTag(wendaData.getAuthor_id());
		// 设置问答者的昵称
		if(wendaData.isIs_anonymous()){
			tv_nameWen.setText("匿名"+"\t\t "+"问:");
		}else{
		tv_nameWen.setText(wendaData.getAuthor_nickname()+"\t\t"+"问:");
		}
		tv_content.setText(wendaData.getQuestion_subject());
		tv_type.setText(wendaData.getRelated_topic_name());
		// 设置回答数
		tv_qaCount.setText(wendaData.getAnswer_count() + "个回答");
		tv_qaDescribe.setText(wendaData.getQuestion_content());
		// 0 hides the favourite box, 1 shows it checked, 2 shows it unchecked; other values leave
		// it as it is.
		int collected = wendaData.getIs_collected();
		if (collected == 0) {
			cb_right.setVisibility(View.GONE);
		} else if (collected == 1) {
			cb_right.setVisibility(View.VISIBLE);
			// initLis has already attached the change listener; it is taken off while the loaded
			// state is shown, so no favourite request is sent for it.
			cb_right.setOnCheckedChangeListener(null);
			cb_right.setChecked(true);
			cb_right.setOnCheckedChangeListener(this);
		} else if (collected == 2) {
			cb_right.setVisibility(View.VISIBLE);
			cb_right.setChecked(false);
		}
		if(wendaData.getImages()!=null){
			fillImages(wendaData.getImages());
		}
		// A new adapter is created on every detail load, so answers from a previous load are
		// dropped.
		adapter = new AnswerAdapter(this);
		lv_answer.setAdapter(adapter);
		getThisQA();

	}
	/** 填充图片文件*/
	private void fillImages(List<EntityImages> list){
		ll_image.removeAllViews();
		 imgPath=new ArrayList<String>();
		for(int i=0;i<list.size();i++){
			ImageView v=new ImageView(this);
			// The side is the screen width times 184/640; on a 720-pixel-wide screen that is
			// 720*184/640 = 207 pixels.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ScreenUtils.getScreenSize(this)[0]*184/640, ScreenUtils.getScreenSize(this)[0]*184/640);
			if(i!=0){
				// Only thumbnails after the first get a left gap, so the row starts flush.
				layoutParams.leftMargin=6;
			}
			v.setLayoutParams(layoutParams);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(list.get(i).getThumb_url(), v);
			v.setTag(i);
			imgPath.add(list.get(i).getOrg_image_url());
			v.setOnClickListener(this);
			ll_image.addView(v);
		}
		
	}

	/**
	 * EventBus事件处理方法，执行在主线程
	 * 
	 * @param event
	 */
	public void onEventMainThread(MainEvent event) {
		String tag = event.msg;
		// The tag must be non-null, or equals throws. A "comment" event fetches the page at the
		// current miIndex and appends it.
		if (tag.equals("comment")) {
			getThisQA();
		} else if (tag.endsWith("answer")) {
			// A new answer resets to page 1, clears the list and turns load-more on again, so the
			// reload starts from the newest answer.
			miIndex = 1;
			adapter.clear();
			lv_answer.setPullLoadEnable(true);
			getThisQA();
			// Adds one to the count from the loaded detail, not to the text already shown.
			tv_qaCount.setText(wendaData.getAnswer_count() + 1 + "个回答");
		}
	}

	/** 查询该问答ID的回答 */
	private void getThisQA() {
		RequestParams params = new RequestParams();
		// Requests one page newest first. start is (miIndex - 1) * miPageSize; with miIndex 3 and
		// size 10 it sends start 20, limit 10.
		params.addBodyParameter("question_id", wendaData.getId());
		params.addBodyParameter("start", (miIndex - 1) * miPageSize + "");
		params.addBodyParameter("limit", miPageSize + "");
		params.addBodyParameter("sort", "[{\"property\":\"answer_time\",\"direction\":\"DESC\"}]");
		sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/getAnswersByQuestionId", params,
				new BambooCallBackAdapter() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stopped before parsing so the footer stops spinning whatever the result.
						lv_answer.stopLoadMore();
						LogUtils.i(responseInfo.result);
						DataAnswer dataAnswer = GsonQuick.toObject(responseInfo.result, DataAnswer.class);
						Log.d("bzy",  dataAnswer.getTotal()+","+miIndex );
						if (dataAnswer.isSuccess()) {
							if (miIndex == 0) {
								adapter.clear();
							}
							miIndex++;
							// Answers are appended. Load-more turns off once the adapter holds
							// exactly the server's total; for example with a total of 23, pages of
							// 10, 10 and 3 reach 23 and end paging.
							adapter.addAll(dataAnswer.getItems());
							if(adapter.getCount()==dataAnswer.getTotal()){
								Log.d("bzy", "满了");
								lv_answer.setPullLoadEnable(false);
							}
							
						}
					}

				});
	}

	/**
	 * Required by the listener interface; does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.wenda_tv_left:
			finish();
			break;
		case R.id.wenda_iv_img:
			String id = (String) v.getTag();
			// Anonymous questions show a message instead of opening a profile.
			if (wendaData.isIs_anonymous()) {
				show("匿名用户无法访问");
			} else {
				// 判断是否查看的自己的问答
				String nowId = BaseApplication.getUsetNamePwd("id");
				// The stored login id is compared with the author id to open the user's own Q&A
				// list instead of another user's page.
				if (nowId.equals(wendaData.getAuthor_id())) {
					toActivity(MyQaActivity.class);
				} else {
					Intent intent = new Intent(this, TaWenDaActivity.class);
					intent.putExtra("userId", id);
					startActivity(intent);
				}
			}
			break;
		case R.id.wenda_btn_addAnswer:
			Bundle bundle = new Bundle();
			bundle.putString("question_id", wendaData.getId());
			toActivity(AddAnswerActivity.class, bundle);
			break;
		case R.id.wenda_tv_type:
			Intent intent = new Intent(this, FeiLeiTypeListActivity.class);
			intent.putExtra("id", wendaData.getRelated_topic());
			intent.putExtra("titie", wendaData.getRelated_topic_name());
			startActivity(intent);
			break;
		default://图片点击
			// The thumbnail's tag holds its index, passed as the starting page together with the
			// whole imgPath list.
			int page=(Integer) v.getTag();
			Intent i=new Intent(this,OpenPicActivity.class);
			i.putStringArrayListExtra("imgPath", imgPath);
			i.putExtra("pages", page);
			startActivity(i);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.wenda_cb_right:
			if (isChecked) {
				// 收藏问答
				RequestParams params = new RequestParams();
				// Adding uses the c_id parameter, while removing uses questionid.
				params.addBodyParameter("c_id", wendaData.getId());
				sendPost("http://app.campus.example:4567/luterm/m/v1/collection/CollectQuestion", params,
						new BambooCallBackAdapter() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String res = responseInfo.result;
								LogUtils.i(res);
								try {
									JSONObject object = new JSONObject(res);
									if (object.getBoolean("success")) {
										show(object.getString("msg"));
									} else {
										// Code 0 shows the message and opens the activation
										// screen.
										if (object.getInt("code") == 0) {
											show(object.getString("msg"));
											// 转去验证页面
											toActivity(ActivationActivity.class);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				// 取消收藏问答
				RequestParams params = new RequestParams();
				params.addBodyParameter("questionid", wendaData.getId());
				sendPost("http://app.campus.example:4567/luterm/m/v1/collection/removeCollectQuestion", params,
						new BambooCallBackAdapter() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String res = responseInfo.result;
								LogUtils.i(res);
								try {
									JSONObject object = new JSONObject(res);
									if (object.getBoolean("success")) {
										show(object.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
			break;
		case R.id.wenda_cb_isShow:
			// Checked hides the block and unchecked shows it.
			if (isChecked) {
				ll_isShow.setVisibility(View.GONE);

			} else {
				ll_isShow.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Fetches the page at miIndex, which the last successful load has already advanced.
		getThisQA();
		
	}
}
