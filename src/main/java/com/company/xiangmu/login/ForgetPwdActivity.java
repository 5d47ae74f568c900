/*
 * Lets a user reset a forgotten password by phone number. One button asks for an SMS code and
 * starts a sixty-second countdown on it; the other checks the phone, code and new password and
 * posts them to the reset endpoint. Every click path uses views that are injected in initView, so
 * initView must run first. A background thread sends each remaining second to handler, which
 * updates the send button on the main thread. A successful reset opens ActivationActivity.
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
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    @ViewInject(R.id.btn_sendCode)
    private Button btn_sendCode;// 发送验证码
    @ViewInject(R.id.et_phoneNo)
    private EditText et_phoneNo;// 手机号
    @ViewInject(R.id.et_code)
    private EditText et_code;// 验证码
    @ViewInject(R.id.et_inputNewPwd)
    private EditText et_newPwd;// 新密码
    @ViewInject(R.id.btn_change)
    private Button btn_change;// 修改密码
    /**
     * Countdown length in seconds. The sender thread counts from this value down to zero
     * inclusive, so 60 gives 61 handler messages over about 61 seconds.
     */
    private int backTime = 60;

    /**
     * Created once in initView and shown just before the reset request; only the reset callback
     * dismisses it.
     */
    private LoadingDialog dialog;

    @Override
    protected void initView() {
        super.initView();
        setBaseContentView(R.layout.activity_forget_pwd);
        titleTextView.setText("找回密码");
        // Injection must come after setBaseContentView, because the annotated views are looked up
        // in the inflated layout and the fields stay null until then.
        ViewUtils.inject(this);

        dialog = new LoadingDialog(this, "正在登陆...");

        // Listener registration needs the injected buttons, so it has to follow injection.
        initLis();
    }

    private void initLis() {
        // The activity is the listener for both buttons, so onClick tells them apart by view id.
        btn_change.setOnClickListener(this);
        btn_sendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // 改变密码
            case R.id.btn_change:
                // The checks run in order and stop at the first failure, so only one message is
                // shown. Each check uses trimmed text, so input that is only whitespace counts as
                // empty.
                if (TextUtils.isEmpty(et_phoneNo.getText().toString().trim())) {
                    show("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    show("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_newPwd.getText().toString().trim())) {
                    show("密码不能为空");
                    return;
                }
                // Length is measured after trimming, so "  abc12 " counts as five characters and
                // is rejected.
                if (et_newPwd.getText().toString().trim().length() < 6) {
                    show("密码不能小于六");
                    return;
                }
                dialog.show();
                RequestParams changePwdParams = new RequestParams();
                changePwdParams.addBodyParameter("act_code", et_code.getText()
                        .toString().trim());
                changePwdParams.addBodyParameter("mobile_no", et_phoneNo
                        .getText().toString().trim());
                changePwdParams.addBodyParameter("password", et_newPwd.getText()
                        .toString().trim());
                // The trimmed code, phone and password are posted as form body parameters. The
                // reply is read as JSON with a boolean success field and a msg string.
                sendPost("http://app.campus.example:4567/luterm/m/v1/user/resetPasswordByPhone",
                        changePwdParams, new BambooCallBackAdapter() {
                            @Override
                            public void onSuccess(ResponseInfo<String> info) {
                                LogUtils.i(info.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            info.result);
                                    // The dialog is dismissed once the reply parses, whatever the
                                    // success flag says.
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    if (jsonObject.getBoolean("success")) {
                                        show(jsonObject.getString("msg"));
                                        // On success the server's msg is shown and
                                        // ActivationActivity opens with a homeLogin extra that
                                        // holds the same string.
                                        Intent toActivation = new Intent(ForgetPwdActivity.this, ActivationActivity.class);
                                        toActivation.putExtra("homeLogin","homeLogin");
                                        startActivity(toActivation);
                                    } else {
                                        show( jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                break;
            // 验证码
            case R.id.btn_sendCode:
                // Only the length is checked here, so any 11-character input gets through to the
                // request.
                if (et_phoneNo.getText().toString().trim().length() != 11) {
                    show("手机号码不正确");
                    return;
                }
                // The countdown starts before the SMS request and does not depend on it. The
                // thread sleeps before each message, so the first update (60) arrives after one
                // second and the last (0) after 61.
                new Thread() {
                    public void run() {
                        for (int i = backTime; i >= 0; i--) {
                            SystemClock.sleep(1000);
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = i;
                            handler.sendMessage(msg);
                        }
                    }
                }.start();

                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile_no", et_phoneNo.getText()
                        .toString().trim());
                // The type value sets this request apart from the register screen, which sends reg
                // to the same endpoint.
                params.addBodyParameter("type", "act");
                sendPost("http://app.campus.example:4567/luterm/m/v1/user/getValidSms", params,
                        new BambooCallBackAdapter() {
                            @Override
                            public void onSuccess(ResponseInfo<String> info) {
                                String res = info.result;

                                try {
                                    // Only a failed request gives the user feedback. The success
                                    // flag is read from the raw JSON, and when it is false the
                                    // body is parsed again into LoginBean to show its msg.
                                    if (!new JSONObject(res)
                                            .getBoolean("success")) {
                                        LoginBean bean = GsonQuick.toObject(
                                                res, LoginBean.class);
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
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch the button. Messages with what 1 carry the remaining seconds as an Integer.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int time = (Integer) msg.obj;
                // Zero ends the countdown and makes the send button red and clickable again. Any
                // other value keeps it gray and unclickable and shows the seconds left, so 42
                // gives 重新获取(42秒).
                if (time == 0) {
                    btn_sendCode.setClickable(true);
                    btn_sendCode.setBackgroundResource(R.drawable.rounded_rectangle_btn_red);
                    btn_sendCode.setText("发送验证码");
                } else {
                    btn_sendCode.setClickable(false);
                    btn_sendCode.setBackgroundResource(R.drawable.rounded_rectangle_btn_gray);
                    btn_sendCode.setText("重新获取(" + time + "秒)");
                }
            }
        }

        ;
    };

    /**
     * 验证手机号码是否正确
     */
    public static boolean isMobile(String mobile_no) {
        // Anchored match that is true only for 11-character strings starting with 13, 15 or 18,
        // followed by one character from the class after that prefix and then eight digits. After
        // 15 that character may be any digit except 4, so 13812345678 matches and 15412345678 does
        // not.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobile_no);
        return m.matches();
    }
}
