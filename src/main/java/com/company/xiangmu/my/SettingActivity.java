/*
 * Builds the settings screen and routes every tap on its rows, checkbox and button through one
 * onClick switch. After injection, initFindView labels the account button through AbsLogUserUtils
 * and sets the push checkbox from the stored push state, where an empty string means push is on.
 * Turning push off needs confirmation before a non-empty state is stored and JPush is stopped.
 * Turning it on stores the empty state and resumes JPush only if it was stopped. The account
 * button either posts a logout or opens the activation screen.
 */
package com.company.xiangmu.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.login.ChangePwdActivity;
import com.company.xiangmu.my.tools.AbsLogUserUtils;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.DataCleanManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.setting_rl_changePwd)
	private RelativeLayout setting_rl_changePwd;
	@ViewInject(R.id.setting_cb_openMsg)
	private CheckBox is_openMsg;
	@ViewInject(R.id.setting_btn_changUser)
	Button setting_btn_changUser;
	@ViewInject(R.id.setting_rl_yijian)
	RelativeLayout setting_rl_yijian;
	@ViewInject(R.id.setting_rl_cleanCache)
	RelativeLayout setting_rl_cleanCache;
	@ViewInject(R.id.setting_rl_about)
	RelativeLayout setting_rl_about;

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("设置");
		// The layout is set before ViewUtils.inject so the annotated ids exist in the view tree
		// when the fields are filled.
		setBaseContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		initFindView();
	}

	private void initFindView() {
		// This anonymous subclass only supplies the two callbacks; AbsLogUserUtils decides which
		// one runs, and that sets the button text.
		new AbsLogUserUtils(this) {

			@Override
			public void logSucess() {
				setting_btn_changUser.setText("退出登录");
			}

			@Override
			public void logFail() {
				setting_btn_changUser.setText("登录");
			}
		};

		setting_rl_cleanCache.setOnClickListener(this);
		setting_btn_changUser.setOnClickListener(this);
		setting_rl_yijian.setOnClickListener(this);
		setting_rl_changePwd.setOnClickListener(this);
		setting_rl_about.setOnClickListener(this);
		is_openMsg.setOnClickListener(this);
		// An empty stored state checks the box; any other value, such as the "open" written when
		// push is turned off, leaves it unchecked.
		String state = BaseApplication.getOpenMsgState();
		if ("".equals(state)) {
			is_openMsg.setChecked(true);
		} else {
			is_openMsg.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_cb_openMsg: // 是否开启消息推送
			// A CheckBox toggles before its click listener runs, so isChecked is already the new
			// state here: unchecked means the user is switching push off.
			if (!is_openMsg.isChecked()) {
				new AlertDialog.Builder(this)
						.setTitle("关闭推送消息")
						.setMessage("您确定要关闭给你的推送消息吗?")
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Stores a non-empty state, which initFindView and the
										// cancel branch both read as push off, then stops JPush
										// for the application context.
										BaseApplication.setOpenMsgState("open");
										JPushInterface
												.stopPush(getApplicationContext());
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancel re-derives the box from the stored state instead
										// of simply re-checking it, so it again matches what was
										// last saved.
										String state = BaseApplication
												.getOpenMsgState();
										if ("".equals(state)) {
											is_openMsg.setChecked(true);
										} else {
											is_openMsg.setChecked(false);
										}
									};
								})
						.setCancelable(false)
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							// Every key is consumed, and the dialog is not cancelable, so neither
							// Back nor a touch outside can dismiss it and leave the checkbox out of
							// step with the stored state.
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								return true;
							}
						}).show();
			} else {
				// Re-enabling needs no confirmation. resumePush and the toast run only when JPush
				// reports it is stopped, so a tap while push is running just saves the state.
				BaseApplication.setOpenMsgState("");
				if (JPushInterface.isPushStopped(getApplicationContext())) {
					JPushInterface.resumePush(getApplicationContext());
					Toast.makeText(SettingActivity.this, "服务已开启", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.setting_rl_changePwd:
			toActivity(ChangePwdActivity.class);
			break;
		case R.id.setting_rl_cleanCache:
			// An exception while building or showing the dialog is printed and swallowed, so the
			// tap then has no visible effect.
			try {
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle("清除缓存")
						.setMessage("您确定要清除缓存吗?")
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										DataCleanManager
												.clearAllCache(getApplicationContext());
										Toast.makeText(SettingActivity.this,
												"缓存清理成功", Toast.LENGTH_SHORT)
												.show();
									}
								}).setNegativeButton("取消", null).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.setting_rl_about:
			toActivity(AbourtUsActivity.class);
			break;
		case R.id.setting_rl_yijian:// 意见反馈
			toActivity(YiJianActivity.class);
			break;
		case R.id.setting_btn_changUser:// 更改用户
			// A new AbsLogUserUtils decides the action at tap time, independent of the label set
			// in initFindView.
			new AbsLogUserUtils(this) {

				@Override
				public void logSucess() {
					// The logout is posted with no parameters, and local login data is cleared
					// only in onSuccess.
					sendPost(NewsHttpUrlManager.LogOUt(), null,
							new BambooCallBackAdapter() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// Resets the login flag and the saved name and password, and
									// drops cookies before navigating. Only this path passes
									// homeLogin=outLog; logFail opens the same screen with no
									// extras.
									BaseApplication.saveUserLogin(false);
									BaseApplication.savaUserNamePwd("", "");
									HttpTools.getInstance().clearCookies();
									Bundle bundle = new Bundle();
									bundle.putString("homeLogin", "outLog");
									toActivity(ActivationActivity.class, bundle);
								}

							});
				}

				@Override
				public void logFail() {
					toActivity(ActivationActivity.class);
				}
			};
			break;
		}
	}
}
