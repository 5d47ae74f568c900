/*
 * Splash screen that always ends by opening IsFirstActivity with a fade and finishing itself.
 * onCreate sends a GET and only reads its result into a local. initView signs in again with stored
 * credentials if a user name is saved. A login callback then requests the personal profile,
 * records the login flag and user id, and loads the avatar on a background thread. Every branch
 * posts message 1 with a 2000 ms delay, and the handler performs the navigation.
 */
package com.company.xiangmu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.my.bean.TSiteUser;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class SplanshActivity extends BaseActivity {

    /**
     * Created as a field, so it binds to the main thread's looper and handleMessage runs on the
     * main thread, even when the avatar thread sends the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 is the only one handled; the 2000 ms delay starts when each path finishes,
            // so on the login path the splash lasts for the network time plus two seconds.
            if (msg.what == 1) {
                toActivity(IsFirstActivity.class);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Finishing removes the splash, so Back from the next screen does not return here.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HttpTools http = HttpTools.getInstance();
        http.send(HttpRequest.HttpMethod.GET, "", new BambooCallBackAdapter() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        hideTopViewLayout();
        setBaseContentView(R.layout.activity_splansh_main_layout);
        getWindow().setBackgroundDrawable(null);
        String userName = BaseApplication.getUsetNamePwd("name");
        // With no saved name, the login requests are skipped and only the delayed navigation is
        // scheduled.
        if (!TextUtils.isEmpty(userName)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("username",
                    userName);
            params.addBodyParameter("password",
                    BaseApplication.getUsetNamePwd("pwd"));
            // Sent as the literal string "true" alongside the stored user name and password.
            params.addBodyParameter("rememberMe", "true");
            sendPost("http://app.campus.example:4567/luterm/m/v1/user/login", params, new BambooCallBackAdapter() {
                @Override
                public void onSuccess(ResponseInfo<String> loginInfo) {
                    // The login body is not inspected; whether the session is valid is decided by
                    // the "success" flag of this profile request.
                    sendPost(NewsHttpUrlManager.getPersionalInfo(), null, new BambooCallBackAdapter() {

                        @Override
                        public void onSuccess(ResponseInfo<String> personalInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(personalInfo.result);
                                // 登录失效时不再标记为已登录
                                BaseApplication.saveUserLogin(jsonObject.getBoolean("success"));
                                if (jsonObject.getBoolean("success")) {
                                    final TSiteUser mTSiteUser = GsonQuick.toObject(jsonObject.getString("data"), TSiteUser.class);
                                    BaseApplication.saveUserId(mTSiteUser.id);
                                    // loadImageSync blocks until the avatar is loaded, so it runs
                                    // off the main thread, and navigation is scheduled only after
                                    // it returns.
                                    new Thread() {
                                        public void run() {
                                            // Caches the avatar on disk and in memory, with
                                            // home_icon configured as the failure image.
                                            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                                                    .cacheInMemory(true)
                                                    .showImageOnFail(R.drawable.home_icon)
                                                    .build();
                                            BaseApplication.userPic = ImageLoader.getInstance().loadImageSync(mTSiteUser.user_avatar, options);
                                            handler.sendEmptyMessageDelayed(1, 2000);
                                        }

                                    }.start();
                                } else {
                                    // A profile response with "success" false still schedules
                                    // navigation, after saveUserLogin has recorded false.
                                    handler.sendEmptyMessageDelayed(1, 2000);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed profile body schedules navigation like the other
                                // branches, so the splash does not stay on screen.
                                handler.sendEmptyMessageDelayed(1, 2000);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }
                    });
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    // A failed login request skips the profile fetch and goes straight to the
                    // delayed navigation.
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            });
        } else {
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    protected void onclickToRight() {
        super.onclickToRight();
    }
}
