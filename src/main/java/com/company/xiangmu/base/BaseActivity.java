package com.company.xiangmu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.company.school.R;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.company.xiangmu.ui.httputils.NetworkUtils;
import com.company.xiangmu.utils.AppManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected RelativeLayout content;
	protected LinearLayout progressLinearLayout;

	protected RelativeLayout leftTitleLayout;
	protected RelativeLayout rightTitleLayout;
	protected TextView leftTextView;
	protected TextView rightTextView;
	protected TextView titleTextView;
	protected RelativeLayout topViewLayout;
	protected AppManager mAppManager;

	private LayoutInflater inflater;
	private InputMethodManager manager;
	private Activity activity;

	RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private HttpTools http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try {
			this.setContentView(R.layout.base_layout);
		} catch (java.lang.OutOfMemoryError e) {
			finish();
		}
		http = HttpTools.getInstance();

		// 管理Activity
		mAppManager = AppManager.getInstance();
		mAppManager.addActivity(this);

		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inflater = LayoutInflater.from(this);
		activity = this;
		ViewUtils.inject(this);
		init();
	}

	protected void setBaseContentView(int layoutid) {
		View view = inflater.inflate(layoutid, null);
		content.addView(view, rl);
	}

	/**
	 * <p>
	 * Title: init
	 * </p>
	 * <p>
	 * Description: 初始化控件，设置监听器
	 * </p>
	 */
	private void init() {
		initView();
		initData();
	}

	/**
	 * <p>
	 * Title: initData
	 * </p>
	 * <p>
	 * Description: 初始化数据的方法
	 * </p>
	 */
	protected void initData() {

	};

	/**
	 * <p>
	 * Title: initView
	 * </p>
	 * <p>
	 * Description: 初始化控件
	 * </p>
	 */
	protected void initView() {
		// 所以的自定义view 放在content中
		content = (RelativeLayout) this.findViewById(R.id.content);
		progressLinearLayout = (LinearLayout) this.findViewById(R.id.loading_linearlayout);
		// 设置progressLinearLayout的onclick事件。防止屏幕穿透。这里不实现。
		progressLinearLayout.setVisibility(View.GONE);

		titleTextView = (TextView) this.findViewById(R.id.ttvl_titleTextView);
		leftTextView = (TextView) this.findViewById(R.id.ttvl_leftTabButton);
		rightTextView = (TextView) this.findViewById(R.id.ttvl_rightTabButton);
		leftTitleLayout = (RelativeLayout) this.findViewById(R.id.ttvl_leftlayout);
		rightTitleLayout = (RelativeLayout) this.findViewById(R.id.ttvl_rightlayout);

		leftTextView.setOnClickListener(this);
		leftTitleLayout.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		rightTitleLayout.setOnClickListener(this);
		topViewLayout = (RelativeLayout) this.findViewById(R.id.top_view_layout_relativelayout);

	}

	public void hideProgressLayout() {
		progressLinearLayout.setVisibility(View.GONE);
	}

	public void showProgressLayout() {
		progressLinearLayout.setVisibility(View.VISIBLE);
	}
	
	

	/**
	 * <p>
	 * Title: hideTopViewLayout
	 * </p>
	 * <p>
	 * Description: 隐藏标题布局
	 * </p>
	 */
	protected void hideTopViewLayout() {
		if (topViewLayout != null) {
			topViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * <p>
	 * Title: setTopRightDrawable
	 * </p>
	 * <p>
	 * Description: 设置顶部右侧按钮背景
	 * </p>
	 * 
	 * @param drawbleId
	 */
	protected void setTopRightDrawable(int drawbleId) {
		this.rightTextView.setBackgroundResource(drawbleId);
	}

	/**
	 * <p>
	 * Title: setTopLeftDrawable
	 * </p>
	 * <p>
	 * Description: 设置顶部左侧按钮背景
	 * </p>
	 * 
	 * @param drawbleId
	 */
	protected void setTopLeftDrawable(int drawbleId) {
		this.leftTextView.setBackgroundResource(drawbleId);
	}

	/**
	 * <p>
	 * Title: setTopTitle
	 * </p>
	 * <p>
	 * Description: 设置标题
	 * </p>
	 * 
	 * @param stringId
	 */
	protected void setTopTitle(int stringId) {
		this.titleTextView.setText(stringId);
	}

	// 设置标题内容
	protected void setTopSTitle(String title) {
		this.titleTextView.setText(title);
	}

	/**
	 * <p>
	 * Title: setTopLeftText
	 * </p>
	 * <p>
	 * Description: 设置顶部左侧按钮文字
	 * </p>
	 * 
	 * @param stringId
	 */
	protected void setTopLeftText(int stringId) {
		this.leftTextView.setText(stringId);
	}

	/**
	 * <p>
	 * Title: setTopRightText
	 * </p>
	 * <p>
	 * Description: 设置顶部右侧按钮文字
	 * </p>
	 * 
	 * @param stringId
	 */
	protected void setTopRightText(int stringId) {
		this.rightTextView.setText(stringId);
	}

	/**
	 * <p>
	 * Title: setTopRightEnable
	 * </p>
	 * <p>
	 * Description: 设置顶部右侧按钮是否可用
	 * </p>
	 * 
	 * @param enable
	 */
	protected void setTopRightEnable(boolean enable) {
		this.rightTextView.setEnabled(enable);
	}

	/**
	 * <p>
	 * Title: setTopLeftEnable
	 * </p>
	 * <p>
	 * Description: 设置顶部左侧按钮是否可用
	 * </p>
	 * 
	 * @param enable
	 */
	protected void setTopLeftEnable(boolean enable) {
		this.leftTextView.setEnabled(enable);
	}

	/**
	 * <p>
	 * Title: onclickTopLeft
	 * </p>
	 * <p>
	 * Description: 点击左侧事件，默认返回
	 * </p>
	 */
	protected void onclickTopLeft() {
		onBackPressed();
	}

	/**
	 * <p>
	 * Title: onclickToRight
	 * </p>
	 * <p>
	 * Description: 点击右侧事件，子类实现
	 * </p>
	 */
	protected void onclickToRight() {

	}

	/**
	 * <p>
	 * Title: hideTopLeft
	 * </p>
	 * <p>
	 * Description: 隐藏或显示顶部左侧布局
	 * </p>
	 * 
	 * @param isHide
	 */
	protected void hideTopLeft(boolean isHide) {
		if (isHide) {
			leftTitleLayout.setVisibility(View.INVISIBLE);
		} else {
			leftTitleLayout.setVisibility(View.VISIBLE);
			;
		}
	}

	/**
	 * <p>
	 * Title: hideTopRight
	 * </p>
	 * <p>
	 * Description: 隐藏或显示顶部右侧按钮
	 * </p>
	 * 
	 * @param isHide
	 */
	protected void hideTopRight(boolean isHide) {
		if (isHide) {
			rightTextView.setVisibility(View.INVISIBLE);
		} else {
			rightTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <p>
	 * Title: setTopLeftTextLength
	 * </p>
	 * 
	 * @param width
	 * @param height
	 */
	protected void setTopLeftTextLength(int width, int height) {
		RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relp.height = (int) (height * Tools.getDisplayDensity(this));
		relp.width = (int) (width * Tools.getDisplayDensity(this));
		relp.addRule(RelativeLayout.CENTER_VERTICAL);
		relp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftTextView.setLayoutParams(relp);
	}

	/**
	 * <p>
	 * Title: setTopRightTextLength
	 * </p>
	 * 
	 * @param width
	 * @param height
	 */
	protected void setTopRightTextLength(int width, int height) {
		RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relp.height = (int) (height * Tools.getDisplayDensity(this));
		relp.width = (int) (width * Tools.getDisplayDensity(this));
		relp.addRule(RelativeLayout.CENTER_VERTICAL);
		relp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightTextView.setLayoutParams(relp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ttvl_leftlayout:
		case R.id.ttvl_leftTabButton:
			onclickTopLeft();
			break;
		case R.id.ttvl_rightlayout:
		case R.id.ttvl_rightTabButton:
			onclickToRight();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * <p>
	 * Title: loadingSucess
	 * </p>
	 * <p>
	 * Description: 加载正确
	 * </p>
	 */
	public void loadingSucess() {

	}

	/**
	 * <p>
	 * Title: loadingDataSucess
	 * </p>
	 * <p>
	 * Description: 数据加载成功，隐藏加载布局
	 * </p>
	 * 
	 * @param result
	 */
	public void loadingDataSucess(HashMap<String, Object> result) {

		hideProgressLayout();

	}

	/**
	 * <p>
	 * Title: loadingException
	 * </p>
	 * <p>
	 * Description: 处理错误情况
	 * </p>
	 * 
	 * @param errorMessage
	 */
	public void loadingException(String errorMessage) {
		// 处理错误情况
		hideProgressLayout();
		if (errorMessage == null || !errorMessage.trim().equals("20401")) {
			// 用户未登陆状态下
			if (errorMessage != null && errorMessage.equals("2001")) {
				Toast.makeText(BaseActivity.this, "用户名或密码错误！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(BaseActivity.this, "获取数据失败，请检查网络！", Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mAppManager.finishActivity(this);

	}

	/**
	 * 
	 * <p>
	 * Title: toActivity
	 * </p>
	 * <p>
	 * Description: 跳转到新的页面
	 * </p>
	 * 
	 * @param toClsActivity
	 */
	public void toActivity(Class<?> toClsActivity) {
		toActivity(toClsActivity, null);
	}

	/**
	 * <p>
	 * Title: toActivity
	 * </p>
	 * <p>
	 * Description: 携带参数跳转到新的页面
	 * </p>
	 * 
	 * @param toClsActivity
	 * @param bundle
	 */
	public void toActivity(Class<?> toClsActivity, Bundle bundle) {

		Intent intent = new Intent(this, toClsActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void show(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void show(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	public boolean isNetWork() {
		// 判断网络状况
		boolean work = true;
		if (!NetworkUtils.checkNetState(this)) {
			work = false;
			Toast.makeText(this, R.string.str_check_network, Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post("netWorkNotUse");
		}
		return work;
	}

	protected void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
	}

	protected void foldKeybord(View view) {
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void showKeybord(View view) {
		manager.showSoftInput(view, 0);
	}

	public void sendPost(String url, RequestParams params, BambooCallBackAdapter callBack) {
		if (isNetWork()) {
			if (http == null) {
				http = HttpTools.getInstance();
			}
			if (params == null) {
				params = new RequestParams();
			}
			if (BaseApplication.userAgent != null) {
				params.addBodyParameter("uainfo", BaseApplication.userAgent);
				LogUtils.i(BaseApplication.userAgent);
			}
			http.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
