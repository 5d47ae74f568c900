/*
 * Binds a phone number to the account named by the "username" extra and activates that account.
 * The send-code path needs an 11-character number and starts a worker thread that counts backTime
 * down to 0, one second per step. The handler shows each count on the button and re-enables it at
 * 0, while getValidSms is posted with type "act". The activate path requires all three fields and
 * a password of at least six characters, then posts activateAccount. On success it reopens
 * ActivationActivity with a "homeLogin" extra.
 */
package com.company.xiangmu.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.login.bean.LoginBean;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundPhoneActivity extends BaseActivity {

	@ViewInject(R.id.et_phoneNo)
	private EditText et_phoneNo;

	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.et_inputNewPwd)
	private EditText et_pwd;

	@ViewInject(R.id.btn_sendCode)
	private Button btn_sendCode;

	@ViewInject(R.id.btn_activation)
	private Button btn_activation;

    private LoadingDialog dialog;

	private String stuNo;
	/**
	 * Countdown start in seconds; the loop sends 61 messages, for 60 down to 0, one each second.
	 */
	private int backTime = 60;

	@Override
	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_bound_phone);
		titleTextView.setText("绑定手机");
		ViewUtils.inject(this);
		// Null when the extra is absent, and then the activate button sends no request.
		stuNo = getIntent().getStringExtra("username");
		dialog = new LoadingDialog(this,"正在激活...");
		initLis();
	}

	private void initLis() {
		btn_sendCode.setOnClickListener(this);
		btn_activation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_activation:
			if (TextUtils.isEmpty(et_phoneNo.getText().toString().trim())) {
				show("手机号码不能为空");
				return;
			}
			if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
				show("验证码不能为空");
				return;
			}
			if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
				show("密码不能为空");
				return;
			}
			// Length is taken after trimming, so "123456" passes and "12345" is rejected.
			if (et_pwd.getText().toString().trim().length() < 6) {
				show("密码不能小于六");
				return;
			}
			// Shown only after every check passes, so the early returns above need no dismiss.
			dialog.show();
			RequestParams actParams = new RequestParams();
			if (stuNo != null) {
				actParams.addBodyParameter("username", stuNo);
				// The phone, code and password are sent untrimmed, though the checks above used
				// trimmed text.
				actParams.addBodyParameter("mobile_no", et_phoneNo.getText()
						.toString());
				actParams.addBodyParameter("act_code", et_code.getText()
						.toString());
				actParams.addBodyParameter("password", et_pwd.getText()
						.toString());
				sendPost("http://app.campus.example:4567/luterm/m/v1/user/activateAccount", actParams,
						new BambooCallBackAdapter() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LoginBean bean = GsonQuick.toObject(
										responseInfo.result, LoginBean.class);
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								if (bean.isSuccess()) {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
									show(bean.getMsg());
									Intent toActivation = new Intent(
											BoundPhoneActivity.this,
											ActivationActivity.class);
									// The extra makes tag non-null in ActivationActivity, so its
									// back button just finishes and a later login passes
									// isLog=true to the home page.
									toActivation.putExtra("homeLogin",
											"homeLogin");
									startActivity(toActivation);

								} else {
									show(bean.getMsg());
								}
							}
						});
			}

			break;
		case R.id.btn_sendCode:
			// Only the length is checked here, so any 11 characters pass and "1381234567" (10
			// digits) is rejected.
			if (et_phoneNo.getText().toString().trim().length() != 11) {
				show("手机号码不正确");
				return;
			}

			// countdown before the code can be requested again
			new Thread() {
				@Override
				public void run() {
					// The first message arrives after a one-second sleep, so the button stays
					// clickable until then.
					for (int i = backTime; i >= 0; i--) {
						SystemClock.sleep(1000);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = i;
						// The handler was created with the activity on the main thread, so the
						// button updates run there rather than on this worker thread.
						handler.sendMessage(msg);
					}
				}
			}.start();

			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile_no", et_phoneNo.getText()
					.toString().trim());
			params.addBodyParameter("type", "act");
			sendPost("http://app.campus.example:4567/luterm/m/v1/user/getValidSms", params,
					new BambooCallBackAdapter() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String res = responseInfo.result;
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(res);
								// A successful request is silent; only a failure shows the server
								// message.
								if(!jsonObject.getBoolean("success")){
									LoginBean bean = GsonQuick.toObject(res, LoginBean.class);
									show(bean.getMsg());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * Accepts 11 digits starting 13x, 15 with any third digit but 4, or 18 with 0 or 5–9, e.g.
	 * "15012345678" matches and "15412345678" does not.
	 */
	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"); // 验证手机号
		m = p.matcher(str);
		return m.matches();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				int time = (Integer) msg.obj;
				// Zero restores the clickable red button and its label; every other count keeps it
				// gray and disabled, showing the seconds left.
				if (time == 0) {
					btn_sendCode.setClickable(true);
					btn_sendCode
							.setBackgroundResource(R.drawable.rounded_rectangle_btn_red);
					btn_sendCode.setText("发送验证码");
				} else {
					btn_sendCode.setClickable(false);
					btn_sendCode
							.setBackgroundResource(R.drawable.rounded_rectangle_btn_gray);
					btn_sendCode.setText("重新获取(" + time + "秒)");
				}
			}
		};
	};
}
