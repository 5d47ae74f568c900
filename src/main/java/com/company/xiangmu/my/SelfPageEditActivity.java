/*
 * Lets a logged-in user view and edit a profile: after a login check it posts for the profile,
 * shows it, and sends back changes to the nickname, the gender and the avatar. The nickname is
 * saved when its field loses focus. Gender and avatar choices come from a bottom dialog whose
 * buttons share onClick with the screen rows. An avatar goes from gallery or camera through a
 * system crop to a Bitmap, which is written to path/head.jpg and then uploaded as a multipart
 * file. path, mTSiteUser, mDialog and head are shared across these callbacks. initFindView must
 * run before getUserInfo, since it creates the loading dialogs and sets path.
 */
package com.company.xiangmu.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.bean.TSiteUser;
import com.company.xiangmu.my.tools.AbsLogUserUtils;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.news.tools.MaxLengthWatcher;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick switch handles both the rows injected from the layout and the buttons in the
 * dialogs built later, because every one of them registers this activity as its listener.
 */
public class SelfPageEditActivity extends BaseActivity {

    /**
     * Shared HTTP helper. Its cookie store is also copied into the separate uploader in
     * sendPicToServerNew.
     */
    private static HttpTools http = HttpTools.getInstance();

    /**
     * Cache root, set in initFindView. Camera output, the saved crop and the upload all use
     * path/head.jpg, so every one of them depends on this being set first.
     */
    private String path = "";
    /**
     * dialog covers the profile load and dialog_pic covers the avatar upload, so each is dismissed
     * only by its own request's callbacks.
     */
    private LoadingDialog dialog;
    private LoadingDialog dialog_pic;
    @ViewInject(R.id.ri_self_iv_roundImage)
    private CircleImageView ri_self_iv_roundImage;
    @ViewInject(R.id.tv_edit_tv_user_sex)
    private TextView tv_edit_tv_user_sex;
    @ViewInject(R.id.tv_edit_tv_user_name)
    private EditText tv_edit_tv_user_name;
    @ViewInject(R.id.tv_edit_tv_user_autograph)
    private TextView tv_edit_tv_user_autograph;
    @ViewInject(R.id.tv_edit_tv_user_shoolnumber)
    private TextView tv_edit_tv_user_shoolnumber;
    @ViewInject(R.id.tv_edit_tv_user_homecity)
    private TextView tv_edit_tv_user_homecity;
    @ViewInject(R.id.rl_edit_user_info_sex)
    private RelativeLayout rl_edit_user_info_sex;
    @ViewInject(R.id.rl_edit_user_info_autograph)
    private RelativeLayout rl_edit_user_info_autograph;
    @ViewInject(R.id.rl_self_title)
    private RelativeLayout rl_self_title;
    @ViewInject(R.id.rl_edit_user_info_name)
    private RelativeLayout rl_edit_user_info_name;
    @ViewInject(R.id.rl_parent)
    private RelativeLayout rl_parent;
    private TextView msg_alert__tv_nan;
    private TextView msg_alert__tv_nv;
    private TextView msg_alert__tv_sexcancel;
    private TextView msg_alert__tv_xiangce;
    private TextView msg_alert__tv_paizhao;
    private TextView alert_tv_cancle;
    /**
     * Replaced by the parsed data on a successful getUserInfo, and handed to AutographDiscussSend
     * when the signature row is tapped.
     */
    TSiteUser mTSiteUser = new TSiteUser();
    /**
     * Rebuilt on every MsgDialog call. The dialog buttons dismiss it, so they can only fire after
     * MsgDialog has assigned it.
     */
    private Dialog mDialog;
    /**
     * Only compared inside updateSexToServer, where each is mapped to the gender text that is
     * sent.
     */
    private static final int GENDER_NV = 0x0A;
    private static final int GENDER_NAN = 0x0B;

    /**
     * Selects which layout MsgDialog inflates.
     */
    private static final int MSG_HEAD_PIC = 0;
    private static final int MSG_HEAD_SEX = 1;
    /**
     * Reassigned and reconfigured on every fillUI call.
     */
    public static BitmapUtils bitmapUtils;
    /**
     * Holds the cropped Bitmap from request 3, so the upload success callback can publish it and
     * show it.
     */
    private Bitmap head;// 头像Bitmap

    @Override
    protected void initView() {
        super.initView();
        titleTextView.setText("修改资料");
        setBaseContentView(R.layout.activity_self_page_edit);
        ViewUtils.inject(this);
        initFindView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts with no parameters. On success=true it marks the login as saved, parses "data" into
     * mTSiteUser and fills the views. The loading dialog is dismissed on failure, on either
     * success value, and on a JSONException.
     */
    private void getUserInfo() {
        dialog.show();
        sendPost(NewsHttpUrlManager.getPersionalInfo(), null,
                new BambooCallBackAdapter() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject ResultInfo = new JSONObject(
                                    responseInfo.result);
                            LogUtils.i(responseInfo.result);
                            if (ResultInfo
                                    .getBoolean("success")) {
                                BaseApplication.saveUserLogin(true);
                                mTSiteUser = GsonQuick.toObject(ResultInfo
                                        .getString("data"), TSiteUser.class);
                                fillUI();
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
     * 初始化View
     */
    private void initFindView() {
        // Needed before any camera, save or upload step builds path/head.jpg.
        path = BitmapHelp.getCacheRoot(this);
        // The name field starts unfocused with its cursor hidden, so it reads like plain text
        // until it is tapped.
        tv_edit_tv_user_name.clearFocus();
        tv_edit_tv_user_name.setSelected(false);
        tv_edit_tv_user_name.setCursorVisible(false);
        tv_edit_tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEditTextFocus();
            }
        });
        // Caps the nickname input with a MaxLengthWatcher using a limit of 40.
        tv_edit_tv_user_name.addTextChangedListener(new MaxLengthWatcher(
                40, tv_edit_tv_user_name));

        // On focus loss, an empty name pulls focus back and puts the cursor at the end, so a blank
        // nickname is never sent. Any other text is posted. Example: the user clears the name and
        // taps the background, and the field refocuses instead of saving.
        tv_edit_tv_user_name
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (tv_edit_tv_user_name.getText().length() == 0) {
                                getEditTextFocus();
                                tv_edit_tv_user_name.setSelection(tv_edit_tv_user_name
                                        .getText().length());
                            } else {
                                updateNikeName(tv_edit_tv_user_name.getText()
                                        .toString());
                            }

                        }
                    }
                });
        // Every clickable row, and the background, is routed into onClick.
        rl_self_title.setOnClickListener(this);
        rl_edit_user_info_sex.setOnClickListener(this);
        rl_edit_user_info_autograph.setOnClickListener(this);
        rl_edit_user_info_name.setOnClickListener(this);
        rl_parent.setOnClickListener(this);
        dialog = new LoadingDialog(this, "请稍等...");
        dialog_pic = new LoadingDialog(this, "请稍等...");
    }

    /**
     * Runs the same login check when a new intent reaches this instance: on success the profile is
     * reloaded, on failure ActivationActivity opens.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new AbsLogUserUtils(this) {

            @Override
            public void logSucess() {
                getUserInfo();
            }

            @Override
            public void logFail() {
                toActivity(ActivationActivity.class);
            }

        };
    }

    /**
     * logSucess loads the profile and logFail opens ActivationActivity, in the same way as
     * onNewIntent.
     */
    @Override
    protected void initData() {
        super.initData();
        new AbsLogUserUtils(this) {

            @Override
            public void logSucess() {
                getUserInfo();
            }

            @Override
            public void logFail() {
                toActivity(ActivationActivity.class);
            }

        };
    }

    /**
     * Set true by a tap on the name row and false by a tap on the background.
     */
    private boolean flag = true;

    /**
     * setFocusableInTouchMode(true) comes before requestFocus because a background tap made the
     * field unfocusable, and requestFocus has no effect on an unfocusable view. The keyboard is
     * then shown for the field.
     */
    private void getEditTextFocus() {
        tv_edit_tv_user_name.setFocusableInTouchMode(true);
        tv_edit_tv_user_name.requestFocus();
        tv_edit_tv_user_name.setEnabled(true);
        tv_edit_tv_user_name.setSelected(true);
        tv_edit_tv_user_name.setFocusable(true);
        tv_edit_tv_user_name.setCursorVisible(true);
        showKeybord(tv_edit_tv_user_name);
    }

    /**
     * Configures the shared bitmapUtils with a loading placeholder, a failure image and RGB_565,
     * which uses 2 bytes per pixel instead of 4 for ARGB_8888. It then loads the avatar URL
     * asynchronously and copies the text fields from mTSiteUser.
     */
    @SuppressWarnings("deprecation")
    private void fillUI() {
        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
        //看下default_img下面是什么图片,到时可以换掉
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//对加载图片进行配置
        bitmapUtils.display(ri_self_iv_roundImage, mTSiteUser.user_avatar);
        tv_edit_tv_user_sex.setText(mTSiteUser.gender);
        tv_edit_tv_user_name.setText(mTSiteUser.nickname);
        tv_edit_tv_user_autograph.setText(mTSiteUser.user_signature);
        tv_edit_tv_user_shoolnumber.setText(mTSiteUser.stu_work_no);
        tv_edit_tv_user_homecity.setText(mTSiteUser.home_address);
    }

    /**
     * Covers the screen rows plus the buttons registered in fillSexDialog and fillEditPicDialog.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // setFocusable(false) also drops focus from a focused field, so the focus listener
            // fires and saves a non-empty nickname. The keyboard is hidden as well.
            case R.id.rl_parent:
                tv_edit_tv_user_name.setCursorVisible(false);
                tv_edit_tv_user_name.setFocusable(false);
                foldKeybord(tv_edit_tv_user_name);
                flag = false;
                break;
            case R.id.rl_self_title:
                MsgDialog(MSG_HEAD_PIC);
                break;

            case R.id.rl_edit_user_info_sex:
                MsgDialog(MSG_HEAD_SEX);
                break;
            case R.id.rl_edit_user_info_name:
                getEditTextFocus();
                // Puts the cursor after the last character so editing continues at the end of the
                // name.
                tv_edit_tv_user_name.setSelection(tv_edit_tv_user_name
                        .getText().length());
                flag = true;
                break;
            case R.id.rl_edit_user_info_autograph:
                // Passes the current user object to the signature editor.
                Bundle bundle = new Bundle();
                bundle.putSerializable("mTSiteUser", mTSiteUser);
                toActivity(AutographDiscussSend.class, bundle);
                break;
            case R.id.msg_alert__tv_xiangce:
                mDialog.dismiss();
                // Request 1: the gallery returns a content Uri, which onActivityResult forwards to
                // the crop.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(pickIntent, 1);
                break;
            case R.id.msg_alert__tv_paizhao:
                mDialog.dismiss();
                // Request 2: EXTRA_OUTPUT makes the camera write to path/head.jpg, so
                // onActivityResult reads that file instead of the returned data.
                Intent getImageByCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(path, "head.jpg")));
                startActivityForResult(getImageByCamera, 2);
                break;
            case R.id.msg_alert__tv_cancel:
                mDialog.dismiss();
                break;
            // Both gender buttons go through updateSexToServer, which dismisses the dialog first.
            case R.id.msg_alert__tv_nan:
                updateSexToServer(GENDER_NAN);
                break;
            case R.id.msg_alert__tv_nv:
                updateSexToServer(GENDER_NV);
                break;
            case R.id.msg_alert__tv_sexcancel:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * 更新昵称
     *
     * @param updateNikeName
     */
    private void updateNikeName(String updateNikeName) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("nickname", updateNikeName);
        sendPost(NewsHttpUrlManager.updateserSex(), params,
                new BambooCallBackAdapter() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                    }
                });
    }

    /**
     * 更新性别
     *
     * @param sex
     */
    private void updateSexToServer(int sex) {
        mDialog.dismiss();
        String flag = "";
        if (GENDER_NAN == sex) {
            flag = "男";
        } else if (GENDER_NV == sex) {
            flag = "女";
        }
        tv_edit_tv_user_sex.setText(flag);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("gender", flag);
        sendPost(NewsHttpUrlManager.updateserSex(), params,
                new BambooCallBackAdapter() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                    }
                });
    }

    /**
     * Chains the picker steps: request 1 (gallery Uri) and request 2 (camera file) go to
     * cropPhoto, and request 3 carries the cropped Bitmap in the "data" extra. Request 3 checks
     * only that data is non-null, not resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());// 裁剪图片
                }

                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    File temp = new File(path, "head.jpg");
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                }

                break;
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        /**
                         * 上传服务器代码
                         */
                        setPicToView(head);// 保存在SD卡中
                        dialog_pic.show();
                        sendPicToServerNew();

                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 使用xUtil上传头像图片
     */
    void sendPicToServerNew() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(path, "head.jpg"));
        HttpUtils httpUtils = new HttpUtils(5000000);
        httpUtils.configCookieStore(HttpTools.getInstance().getCookieStore());
        httpUtils.send(HttpRequest.HttpMethod.POST, NewsHttpUrlManager.uploadUserHead(), params, new BambooCallBackAdapter() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject ResultInfo = new JSONObject(responseInfo.result);
                    LogUtils.i(responseInfo.result);
                    dialog_pic.dismiss();
                    if (ResultInfo
                            .getBoolean("success")) {
                        show(ResultInfo.getString("msg"));
                        LogUtils.i("执行头像上传操作");
                        BaseApplication.userPic = head;// 头像Bitmap
                        EventBus.getDefault().post(new MainEvent("UserChangPic"));
                        ri_self_iv_roundImage.setImageBitmap(head);
                    } else {
                        show(ResultInfo.getString("msg"));
                    }
                } catch (JSONException e) {
                    dialog_pic.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 处理回调失败
                LogUtils.d(SystemClock.currentThreadTimeMillis() + "失败");
                super.onFailure(error, msg);
                dialog_pic.dismiss();
            }
        });
    }

    /**
     * 上传服务器图片
     */
    private void sendPicToServer() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(path, "head.jpg"));
        sendPost(NewsHttpUrlManager.uploadUserHead(), params,
                new BambooCallBackAdapter() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        LogUtils.i(msg);
                        dialog_pic.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject ResultInfo = new JSONObject(
                                    responseInfo.result);
                            LogUtils.i(responseInfo.result);
                            dialog_pic.dismiss();
                            if (ResultInfo
                                    .getBoolean("success")) {
                                show(ResultInfo.getString("msg"));

                            } else {
                                show(ResultInfo.getString("msg"));
                            }
                        } catch (JSONException e) {
                            dialog_pic.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Launches the system crop with a 1:1 aspect ratio and a 150x150 output. return-data is true,
     * so the crop result arrives as a Bitmap in the "data" extra read under request 3.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
    }

    /**
     * 提示对话框
     *
     * @param code
     */
    private void MsgDialog(int code) {
        mDialog = new Dialog(this, R.style.LodingDialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 如果是填充头像对话框
        if (code == MSG_HEAD_PIC) {
            fillEditPicDialog(inflater);
        } else if (MSG_HEAD_SEX == code) {
            fillSexDialog(inflater);
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.animation_third); // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        lp.y = display.getHeight() / 2; // 纵向偏移为屏幕高度的一半
        window.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Keeps the button views in fields and routes their clicks to onClick, where each one
     * dismisses mDialog.
     */
    private void fillSexDialog(LayoutInflater inflater) {
        View dialog_head_sex = inflater.inflate(R.layout.dialog_head_sex, null);
        msg_alert__tv_nan = (TextView) dialog_head_sex
                .findViewById(R.id.msg_alert__tv_nan);
        msg_alert__tv_nan.setOnClickListener(this);
        msg_alert__tv_nv = (TextView) dialog_head_sex
                .findViewById(R.id.msg_alert__tv_nv);
        msg_alert__tv_nv.setOnClickListener(this);
        msg_alert__tv_sexcancel = (TextView) dialog_head_sex
                .findViewById(R.id.msg_alert__tv_sexcancel);
        msg_alert__tv_sexcancel.setOnClickListener(this);
        mDialog.setContentView(dialog_head_sex);
    }

    /**
     * Gallery, camera and cancel buttons, each handled in onClick, which dismisses mDialog before
     * acting.
     */
    private void fillEditPicDialog(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_head_pic, null);
        msg_alert__tv_xiangce = (TextView) view
                .findViewById(R.id.msg_alert__tv_xiangce);
        msg_alert__tv_xiangce.setOnClickListener(this);

        msg_alert__tv_paizhao = (TextView) view
                .findViewById(R.id.msg_alert__tv_paizhao);
        msg_alert__tv_paizhao.setOnClickListener(this);

        alert_tv_cancle = (TextView) view
                .findViewById(R.id.msg_alert__tv_cancel);
        alert_tv_cancle.setOnClickListener(this);
        mDialog.setContentView(view);
    }

    /**
     * 把Bitmap数据保存在SD卡中
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        // 检测sd是否可用
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream out = null;
        // 讲图片存储于SD卡上
        String fileName = path + "/head.jpg";
        try {
            out = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // 关闭流
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
