/*
 * Registers a new account by phone number and then logs straight in. One button asks for an SMS
 * code and starts a sixty-second countdown; the other checks the phone, code, password and
 * agreement checkbox and posts to the register endpoint. Only if registration succeeds is the same
 * phone and password posted to the login endpoint. A successful login stores the credentials and
 * login flag in BaseApplication and opens HomePageActivity. The views are injected in initView,
 * which must run before any click, and handler applies the countdown to the send button on the
 * main thread.
 */
package com.company.xiangmu.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.bean.LoginBean;
import com.company.xiangmu.ui.HomePageActivity;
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

public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.btn_sendCode)
    private Button btn_sendCode;
    @ViewInject(R.id.et_phoneNo)
    private EditText et_phoneNo;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_inputNewPwd)
    private EditText et_pwd;
    @ViewInject(R.id.btn_activation)
    private Button btn_activation;
    @ViewInject(R.id.cb_isRegister)
    private CheckBox cb_isRegister;
    @ViewInject(R.id.tv_reg)
    private TextView tv_reg;

    /**
     * Seconds in the countdown. The thread sends values from this number down to 0, one per
     * second, 61 messages in all for 60.
     */
    private int backTime = 60;

    /**
     * Shown before registration and kept open through the login that follows it. It is dismissed
     * in each terminal branch of the two callbacks.
     */
    private LoadingDialog dialog;

    @Override
    protected void initView() {
        super.initView();
        setBaseContentView(R.layout.activity_bound_phone);
        titleTextView.setText("注册");
        // The annotated fields are resolved against the layout set just above, so this must follow
        // setBaseContentView.
        ViewUtils.inject(this);

        dialog = new LoadingDialog(this, "正在注册...");

        initLis();
    }

    /**
     * Besides wiring listeners, this sets the action button's label and makes the agreement
     * checkbox and the underlined tv_reg link visible, overriding the layout's defaults for these
     * views.
     */
    private void initLis() {
        btn_sendCode.setOnClickListener(this);
        btn_activation.setOnClickListener(this);
        btn_activation.setText("立即注册");
        cb_isRegister.setVisibility(View.VISIBLE);
        tv_reg.setOnClickListener(this);
        tv_reg.setVisibility(View.VISIBLE);
        tv_reg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // 立即注册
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
                if (et_pwd.getText().toString().trim().length() < 6) {
                    show("密码不能小于六");
                    return;
                }
                // The agreement check comes last, so it is only reported once all the text fields
                // pass.
                if (!cb_isRegister.isChecked()) {
                    show("请同意注册协议");
                    return;
                }
                dialog.show();
                // The keyboard is hidden before the request so the loading dialog is not covered.
                hideKeyboard();
                // 注册用户
                RequestParams actParams = new RequestParams();
                // These values are sent as typed, without the trim used by the checks above, so
                // surrounding spaces in the password are kept.
                actParams.addBodyParameter("mobile_no", et_phoneNo.getText().toString());// 手机号
                actParams.addBodyParameter("act_code", et_code.getText().toString());// 验证码
                actParams.addBodyParameter("password", et_pwd.getText().toString());// 密码
                sendPost("http://app.campus.example:4567/luterm/m/v1/user/register", actParams, new BambooCallBackAdapter() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The registration reply is mapped straight into LoginBean, and its
                        // success flag decides whether login is attempted.
                        LoginBean bean = GsonQuick.toObject(info.result, LoginBean.class);
                        if (bean.isSuccess()) {     // 注册成功

                            // 登陆
                            RequestParams paramsLog = new RequestParams();
                            // The fields are read again when the register callback runs, so the
                            // login uses whatever the inputs hold at that moment.
                            paramsLog.addBodyParameter("username", et_phoneNo.getText().toString());
                            paramsLog.addBodyParameter("password", et_pwd.getText().toString());
                            paramsLog.addBodyParameter("rememberMe", "true");
                            sendPost("http://app.campus.example:4567/luterm/m/v1/user/login", paramsLog, new BambooCallBackAdapter() {
                                @Override
                                public void onSuccess(ResponseInfo<String> info) {
                                    LoginBean bean = GsonQuick.toObject(info.result, LoginBean.class);
                                    // Dismissed before the result is checked, so the dialog closes
                                    // on both login outcomes.
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    if (bean.isSuccess()) {
                                        // Only after a successful login are the phone and password
                                        // saved and the login flag set; userPic is also cleared in
                                        // BaseApplication.
                                        BaseApplication.savaUserNamePwd(et_phoneNo.getText().toString(), et_pwd.getText().toString());
                                        BaseApplication.userPic = null;
                                        BaseApplication.saveUserLogin(true);
                                        Bundle bundle = new Bundle();
                                        // isLog is passed as false to HomePageActivity in the
                                        // bundle.
                                        bundle.putBoolean("isLog", false);
                                        toActivity(HomePageActivity.class, bundle);
                                    } else {
                                        show(bean.getMsg());
                                        if (dialog.isShowing())
                                            dialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            // A failed registration shows the server message, closes the dialog,
                            // and never reaches the login request.
                            show(bean.getMsg());
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                break;
            // 发送验证码
            case R.id.btn_sendCode:
                // Only the length of the trimmed input is validated before a code is requested.
                if (et_phoneNo.getText().toString().trim().length() != 11) {
                    show("手机号码不正确");
                    return;
                }
                // The countdown starts at once and runs whatever the SMS request returns. Because
                // each step sleeps first, the button first shows 60 after one second.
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
                params.addBodyParameter("mobile_no", et_phoneNo.getText().toString().trim());
                // reg marks this as a registration code request; the password reset screen sends
                // act to the same endpoint.
                params.addBodyParameter("type", "reg");
                sendPost("http://app.campus.example:4567/luterm/m/v1/user/getValidSms", params, new BambooCallBackAdapter() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String res = info.result;
                        Log.i("login", res);
                        try {
                            // Feedback appears only on failure. The raw JSON gives the success
                            // flag, and LoginBean supplies the msg to display.
                            if (!new JSONObject(res).getBoolean("success")) {
                                LoginBean bean = GsonQuick.toObject(res, LoginBean.class);
                                show(bean.getMsg());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // 注册协议
            case R.id.tv_reg:
                // The tv_reg link opens the agreement screen that the checkbox refers to.
                toActivity(RegActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Built on the main thread as part of the activity, so button updates sent from the countdown
     * thread are applied on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int time = (Integer) msg.obj;
                // At 0 the button becomes red, clickable and shows 发送验证码 again. For any other
                // count, such as 15, it stays gray and unclickable and reads 重新获取(15秒).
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
        // Accepts only 11-character strings made of a 13, 15 or 18 prefix, one character from that
        // prefix's class, and eight digits. After 15 a digit 4 is rejected, so 15012345678 passes
        // and 15412345678 fails.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobile_no);
        return m.matches();
    }

}
