/*
 * Password change screen that requires the old password and two matching new ones. It posts the
 * old password and the new one and shows the server's msg either way. On success it rewrites the
 * saved credentials, keeping the saved name and storing the new password, so the login screen's
 * prefill stays current.
 */
package com.company.xiangmu.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {

	@ViewInject(R.id.change_et_old_pwd)
	private EditText et_oldPwd;
	@ViewInject(R.id.change_et_newPwd1)
	private EditText et_newPwd1;
	@ViewInject(R.id.change_et_newPwd2)
	private EditText et_newPwd2;

	@ViewInject(R.id.change_btn_ok)
	private Button btn_ok;

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("修改密码");
		setBaseContentView(R.layout.activity_chang_pwd);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.change_btn_ok:
			String oldPwd = et_oldPwd.getText().toString().trim();
			String newPwd1 = et_newPwd1.getText().toString().trim();
			final String newPwd2 = et_newPwd2.getText().toString().trim();
			if (TextUtils.isEmpty(oldPwd)) {
				show("原密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(newPwd1)) {
				show("新密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(newPwd2)) {
				show("确认密码不能为空");
				return;
			}
			// Compares the trimmed texts, so "abc " and "abc" count as equal.
			if (!newPwd1.equals(newPwd2)) {
				show("两次输入的密码不一致");
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("oldpassword", oldPwd);
			// newPwd2 equals newPwd1 after the check above; it is final because the callback also
			// saves it.
			params.addBodyParameter("newpassword", newPwd2);
			sendPost("http://app.campus.example:4567/luterm/m/v1/user/changePassword", params,
					new BambooCallBackAdapter() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							LogUtils.i(result);
							JSONObject res = null;
							try {
								res = new JSONObject(result);
								if (res.getBoolean("success")) {
									show(res.getString("msg"));
									// Keeps the stored name and replaces only the password that
									// ActivationActivity later prefills.
									BaseApplication.savaUserNamePwd(
											BaseApplication.getUsetNamePwd("name"),
											newPwd2);
								} else {
									show(res.getString("msg"));
								}
							} catch (JSONException e) {
								// A reply that is not valid JSON is only printed; the saved
								// password is left unchanged.
								e.printStackTrace();
							}
						}
					});
			break;
		}
	}
}
