/*
 * Login screen that checks the entered account and password, posts them to the login endpoint, and
 * routes by the reply. If the reply has code 3, it opens BoundPhoneActivity with the username. On
 * success it saves the login flag and credentials, then makes a second post for the personal info.
 * From that reply it stores the user id and loads the avatar on a worker thread before opening
 * HomePageActivity and posting a "refreshUser" event. The "homeLogin" intent extra, kept in tag,
 * decides whether leaving this screen exits the whole app and whether the home page gets an isLog
 * flag.
 */
package com.company.xiangmu.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.bean.LoginBean;
import com.company.xiangmu.my.bean.TSiteUser;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.HomePageActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.AppManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class ActivationActivity extends BaseActivity {

	/**
	 * Value of the "homeLogin" extra, or null when the intent lacks it; "outLog" makes leaving
	 * exit the app, and any non-null value adds isLog=true to the home page bundle after login.
	 */
	private String tag;

	@ViewInject(R.id.et_stuNo)
	private EditText et_stuNo;

	@ViewInject(R.id.et_stuPwd)
	private EditText et_stuPwd;

	@ViewInject(R.id.btn_activation)
	private Button btn_activation;

	@ViewInject(R.id.tv_register)
	private TextView tv_register;

	@ViewInject(R.id.tv_forgetPwd)
	private TextView tv_forgetPwd;


	@ViewInject(R.id.head_tv_left)
	private TextView head_tv_left;

    private LoadingDialog dialog;

	/**
	 * Replaced by the parsed personal-info data; the avatar thread reads user_avatar from whatever
	 * object it holds then.
	 */
	private TSiteUser mTSiteUser = new TSiteUser();

	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_activation);
		hideTopViewLayout();
		ViewUtils.inject(this);

		// The listener reads tag only when clicked, so it sees the value assigned a few lines
		// below even though it is registered first.
		head_tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tag != null) {
					if ("outLog".equals(tag)) {
						AppManager.getInstance().appExit(ActivationActivity.this);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});

		try {
			tag = this.getIntent().getStringExtra("homeLogin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initLis();
		dialog = new LoadingDialog(ActivationActivity.this, "正在登录...");
	}

	/**
	 * 初始化页面点击事件
	 */
	private void initLis() {
		// Prefills the fields with credentials saved by savaUserNamePwd after an earlier login or
		// a password change.
		String name = BaseApplication.getUsetNamePwd("name");
		String pwd = BaseApplication.getUsetNamePwd("pwd");
		et_stuNo.setText(name);
		et_stuPwd.setText(pwd);
		btn_activation.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_activation:
			// The dialog is shown before validation, so each early return has to dismiss it
			// itself.
			dialog.show();
			// Trimmed values are sent, while the save after success stores the untrimmed field
			// text.
			final String stuNo = et_stuNo.getText().toString().trim();
			final String stuPwd = et_stuPwd.getText().toString().trim();
			if (TextUtils.isEmpty(stuNo)) {
				dialog.dismiss();
				show("账号不能为空");
				return;
			}
			if (TextUtils.isEmpty(stuPwd)) {
				dialog.dismiss();
				show("密码不能为空");
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("username", stuNo);
			params.addBodyParameter("password", stuPwd);
			params.addBodyParameter("rememberMe", "true");
			sendPost("http://app.campus.example:4567/luterm/m/v1/user/login", params,
					new BambooCallBackAdapter() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							LogUtils.i(response.result + "");
							LoginBean bean = GsonQuick.toObject(response.result,
									LoginBean.class);
							// Dismissed before the code is examined, so every reply branch starts
							// with the dialog closed.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							// code 3: account not yet bound to a phone
							if (bean.getCode() == 3) {
								show(bean.getMsg());
								Bundle bundle = new Bundle();
								bundle.putString("username", et_stuNo.getText()
										.toString().trim());
								toActivity(BoundPhoneActivity.class, bundle);
							} else if (bean.isSuccess()) {
								BaseApplication.saveUserLogin(true);
								BaseApplication
										.savaUserNamePwd(et_stuNo
														.getText()
														.toString(),
														et_stuPwd
																.getText()
																.toString());
								// The login reply alone does not leave this screen; navigation
								// depends on this second post, sent with no body parameters.
								sendPost(
										NewsHttpUrlManager.getPersionalInfo(),
										null,
										new BambooCallBackAdapter() {

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												JSONObject jsonObject;
												try {
													jsonObject = new JSONObject(
															responseInfo.result);
													LogUtils.i(responseInfo.result);
													if(jsonObject.getBoolean("success")){
														BaseApplication.saveUserLogin(true);
														mTSiteUser = GsonQuick.toObject(jsonObject.getString("data"),TSiteUser.class);
														BaseApplication.saveUserId(mTSiteUser.id);
														 // loadImageSync blocks until the image loads or
														 // fails (falling back to home_icon), so it runs on a
														 // new thread and navigation waits for it.
														 new Thread() {
														  	 @Override public void run() {
														  		 DisplayImageOptions options = new DisplayImageOptions.Builder()
														  		 .showImageOnFail(R.drawable.home_icon).build();
														  	   //同步启动线程下载图片
														  	   BaseApplication.userPic = ImageLoader.getInstance().loadImageSync(mTSiteUser
														  	       .user_avatar, options);
															  // Without a tag this screen is finished and home
															  // opens plainly; with any tag it stays in the stack
															  // and home receives isLog=true.
															  if (null == tag) {
																  finish();
																  toActivity(HomePageActivity.class);
																  EventBus.getDefault().post(new MainEvent("refreshUser"));;
															  } else {
															      Bundle bun = new Bundle();
															      bun.putBoolean("isLog", true);
															      EventBus.getDefault().post(new MainEvent("refreshUser"));;
															      toActivity(HomePageActivity.class, bun);
															  }
														  	} }.start(); }else{
														// A false success shows the server message; a
														// JSONException is only printed, so the user stays
														// on this screen with the dialog closed.
														show(jsonObject.getString("msg"));
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
												
											}
										});

							} else {
								show(bean.getMsg());
							}
						}
					});
			break;
		case R.id.tv_register:
			toActivity(RegisterActivity.class);
			break;

		case R.id.tv_forgetPwd:
			toActivity(ForgetPwdActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For "outLog" the app exit runs and the key still goes on to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tag != null) {
				if ("outLog".equals(tag)) {
					AppManager.getInstance().appExit(ActivationActivity.this);
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
