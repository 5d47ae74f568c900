/*
 * Screen for answering a question with text, an anonymity flag and up to three images. Images come
 * from the camera (request 100, written into a pre-created cache file) or from
 * ImgFileListActivity, with picked paths read in onNewIntent. Each path is appended to allPath and
 * a thumbnail with a delete button is appended to ll_image, so the two stay index-aligned.
 * Submitting first runs FilUploads when images exist; its Handler message 1 stores the
 * comma-joined server paths in imagePath and calls addAnswer, which posts the answer, broadcasts
 * two EventBus events on success and finishes.
 */
package com.company.xiangmu.wenda;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.company.xiangmu.utils.FilUploads;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.utils.selectPic.ImgFileListActivity;
import com.company.xiangmu.views.CustomDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAnswerActivity extends BaseActivity {
    @ViewInject(R.id.addAnswer_cb_isAnonymity)
    private CheckBox cb_isAnonymity;
    @ViewInject(R.id.addAnswer_et_content)
    private EditText et_content;
    private Dialog mDialog;
    private String savePath;
    private File file;
    /**
     * Name of the pending camera file; it stays null until takePhote runs, and onActivityResult
     * treats null as a save error.
     */
    private String takePhoteName;
    @ViewInject(R.id.addAnswer_iv_addImage)
    private ImageView iv_addImage;
    @ViewInject(R.id.addAnswer_ll_images)
    private LinearLayout ll_image;
    /**
     * Paths from the latest camera shot or gallery pick; fillImages draws exactly this batch
     * before it is appended to allPath.
     */
    private List<String> listfile;
    /**
     * Local paths of every chosen image, kept in the same order as the thumbnail views in
     * ll_image.
     */
    private List<String> allPath;
    private String question_id;
    private String imagePath = null; //上传图片返回的地址;
    private ProgressDialog dialog;
    /**
     * Runs on the main thread and reacts to the codes FilUploads sends: 1 for success, 500 for
     * upload failure, 404 when login is needed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LogUtils.i("图片地址" + msg.obj);
                imagePath = (String) msg.obj;
                addAnswer();
            } else if (msg.what == 500) {
                // Only the first failure while the dialog is showing produces a message; later 500
                // or 404 messages from the same batch find the dialog dismissed and are ignored.
                if (dialog.isShowing()) {
                    show("图片上传失败,请重试");
                    dialog.dismiss();
                }
            } else if (msg.what == 404) {
                if (dialog.isShowing()) {
                    show("请登陆");
                    dialog.dismiss();
                }
            }
        }

    };

    @Override
    protected void initView() {
        super.initView();
        titleTextView.setText("添加答案");
        rightTextView.setText("提交");
        rightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add button only checks the count before opening the chooser, and a gallery
                // pick appends its whole list, so the limit is checked again here.
                if (allPath != null && allPath.size() > 3) {
                    show("图片最多不能超过三张");

                } else {
                    // With images present, the upload runs first and addAnswer is reached through
                    // handler message 1.
                    if (allPath != null && allPath.size() > 0) {
                        dialog.show();
                        FilUploads.upload(AddAnswerActivity.this, allPath, handler);
                    } else {
                        imagePath = null; //图片已全部删除，不带上次上传的地址
                        addAnswer();
                    }
                }

            }
        });
        // The layout must be set before ViewUtils.inject so the @ViewInject fields resolve, and
        // init runs after injection because it uses iv_addImage.
        setBaseContentView(R.layout.activity_wenda_add_answer);
        //将上下文视图注入
        ViewUtils.inject(this);
        //获得问题id
        question_id = getIntent().getExtras().getString("question_id");
        init();
    }

    /**
     * 初始化操作<br/>
     */
    private void init() {
        allPath = new ArrayList<String>();
        iv_addImage.setOnClickListener(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        // The back key can cancel the progress dialog, but touching outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Delete buttons carry their image path as a tag, and the first matching index is
            // removed from both allPath and ll_image; for example, deleting b from [a,b,c] removes
            // index 1 in each.
            case R.id.addPic_iv_del://删除图片
                String path = (String) v.getTag();
                for(int i=0;i<allPath.size();i++){
                    if(path.equals(allPath.get(i))){
                        allPath.remove(i);
                        ll_image.removeViewAt(i);
                        break;
                    }
                }
                break;
            case R.id.addAnswer_iv_addImage://添加图片
                if(allPath != null && allPath.size()<3){
                    alertPhoto();
                }else{
                    show("最多选择三张图片");
                }
                break;
            case R.id.photoalert_tv_gallery://图库
                Intent intent = new Intent(AddAnswerActivity.this, ImgFileListActivity.class);
                // onNewIntent reads the picked paths from a files extra.
                intent.putExtra("tag", "AddAnstwer");
                startActivity(intent);
                mDialog.dismiss();
                break;
            case R.id.photoalert_tv_takephote://拍照
                mDialog.dismiss();
                takePhote();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one takePhote uses, and the stored file name is used to rebuild
        // the photo path.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (takePhoteName == null) {
                Toast.makeText(this, "保存图片出错", Toast.LENGTH_SHORT).show();
            } else {
                savePath = BitmapHelp.getCacheRoot(this);
                // The path is rebuilt from the cache root and the stored name, because the result
                // intent is not used for it.
                file = new File(savePath, takePhoteName);
                listfile = new ArrayList<String>();
                listfile.add(file.getPath());
                fillImages();
                allPath.addAll(listfile);
            }
        } else {
            //拍照取消时删除空文件
            if (takePhoteName != null) {
                savePath = BitmapHelp.getCacheRoot(this);
                file = new File(savePath, takePhoteName);
                // Only a zero-length file is removed, meaning the placeholder that takePhote
                // created and the camera never filled; this branch runs for every result that is
                // not request 100 with RESULT_OK.
                if (file.length() == 0) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 拍摄照片<br/>
     */
    private void takePhote() {
        savePath = BitmapHelp.getCacheRoot(AddAnswerActivity.this);
        File fileDir = new File(savePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Names are timestamps with one-second resolution, so two shots in the same second share a
        // file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Proceeds only when external storage is mounted, since the cache root lives there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Date d = new Date();
            takePhoteName = dateFormat.format(d) + ".jpg";
            Log.i("hc", takePhoteName + "");
            file = new File(savePath, takePhoteName);
            LogUtils.i("图片路径" + file.getPath());
            if (!file.exists()) {
                try {
                    // The empty file is created first so the camera app can write the photo into
                    // it through EXTRA_OUTPUT, and onActivityResult deletes it later if it is
                    // still empty.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    show("照片创建失败!");
                    return;
                }
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, 100);
        } else {
            show("sdcard无效或没有插入!");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent instead of the one that first started
        // the activity.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getStringArrayList("files") != null) {
                listfile = new ArrayList<String>();
                listfile = bundle.getStringArrayList("files");
                // fillImages reads listfile, so the picked list must be assigned before it is
                // called.
                fillImages();
                allPath.addAll(listfile);
            }

        }
    }

    /**
     * 添加图片<br/>
     */
    private void fillImages() {
        DisplayImageOptions options;
        // Rounded corners of radius 20, with caching in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        //每张图片加载
        for (int i = 0; i < listfile.size(); i++) {
            View inflate = getLayoutInflater().inflate(R.layout.item_add_pic, null);
            RelativeLayout rl = (RelativeLayout) inflate.findViewById(R.id.addPic_rl);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView iv = (ImageView) inflate.findViewById(R.id.addPic_iv_pic);
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // The thumbnail side is 118/480 of the screen width in integer math; for example, a
            // width of 1080 gives 127440 / 480 = 265 px square.
            ivParams.width = getWindowManager().getDefaultDisplay().getWidth() * 118 / 480;
            ivParams.height = getWindowManager().getDefaultDisplay().getWidth() * 118 / 480;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(ivParams);
            ImageLoader.getInstance().displayImage("file://" + listfile.get(i), iv, options);
            ImageView del = (ImageView) inflate.findViewById(R.id.addPic_iv_del);
            del.setOnClickListener(this);
            // The tag ties this delete button to its path for the removal in onClick.
            del.setTag(listfile.get(i));
            // Appended at the end so the child order matches the order of allPath.
            ll_image.addView(rl, ll_image.getChildCount());

        }
    }

    /**
     * 弹出拍照图库选择框<br/>
     */
    private void alertPhoto() {
        // A new dialog is built on each call and kept in mDialog so the gallery and camera
        // handlers can dismiss it.
        mDialog = new CustomDialog(this, R.style.LodingDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mPhotoView = inflater.inflate(R.layout.photo_alert, null);

        TextView tv_gallery = (TextView) mPhotoView.findViewById(R.id.photoalert_tv_gallery);
        tv_gallery.setOnClickListener(this);
        TextView tv_takepoto = (TextView) mPhotoView.findViewById(R.id.photoalert_tv_takephote);
        tv_takepoto.setOnClickListener(this);
        View tv_canel = mPhotoView.findViewById(R.id.photoalert_tv_cancel);
        tv_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(mPhotoView);
        WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.animation_third);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full display width, with the vertical offset set to the display height.
        params.width = d.getWidth();
        params.y = d.getHeight();
        window.setAttributes(params);
        mDialog.show();
    }

    /**
     * 添加答案<br/>
     */
    protected void addAnswer() {
        // The text is trimmed, so input made only of whitespace counts as empty.
        final String content = et_content.getText().toString().trim();
        String isAnonymity = "false";
        if(cb_isAnonymity.isChecked()){
            isAnonymity = "true";
        }
        // An answer needs text or at least one uploaded image; this check also ends the progress
        // dialog that was started before uploading.
        if(TextUtils.isEmpty(content) && imagePath == null){
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            show("不能回答空内容奥");
            return;
        }
        // Shown here as well, because the text-only path reaches addAnswer without the dialog
        // having been shown.
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("question_id",question_id);
        params.addBodyParameter("answer_content",content);
        params.addBodyParameter("is_anonymous",isAnonymity);
        if(imagePath != null ){
            //上传返回的图片地址以逗号分隔，转为json数组
            String[] path  = imagePath.split("\\,");
           List<String> imgs = new ArrayList<>();
            for(String s:path){
                imgs.add(s);
            }
            String images = GsonQuick.toJsonFromList(imgs);
            params.addBodyParameter("images",images);
        }
        sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/addAnswer", params, new BambooCallBackAdapter(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i(responseInfo.result);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object.getBoolean("success")) {
                        //每次回答成功会发送两条广播
                        EventBus.getDefault().post(new MainEvent("answer"));
                        EventBus.getDefault().post(new MainEvent("updateHotData"));
                        // The activity closes only after a successful post.
                        finish();
                    } else {
                        show(object.getString("msg"));
                        //code=0时，跳转到登陆界面
                        if(object.getInt("code")==0){
                            toActivity(ActivationActivity.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // super logs the failure through the adapter, and the dialog is then closed
                // without a message.
                super.onFailure(error, msg);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


}
