/*
 * Shows another user's profile header (avatar, nickname, signature) above a container that
 * switches between that user's questions and answers. initView sets the layout, injects views,
 * reads "userId" from the intent, then starts the profile request and puts the questions fragment
 * in the container. The profile response is parsed in the request callback and passed as a what=1
 * message to the handler, which calls fillTopView. Checking a radio button replaces the container
 * with a new questions or answers fragment that gets the same user id under "id", and swaps which
 * indicator view is visible.
 */
package com.company.xiangmu.wenda;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityTaInfo;
import com.company.xiangmu.bean.data.DataTaInfo;
import com.company.xiangmu.news.tools.RoundImageView;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.TabUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类描述：TA的问答详情
 */
public class TaWenDaActivity extends BaseActivity implements TabUtils.OnRgsExtraCheckedChangedListener,
        RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.ta_iv_img)
    private RoundImageView iv_userImg;// 用户头像
    
    @ViewInject(R.id.ta_tv_name)
    private TextView tv_name;// 名字
    
    @ViewInject(R.id.ta_tv_sign)
    private TextView tv_sign;// 签名

    @ViewInject(R.id.taqa_rg)
    private RadioGroup myRg;// 菜单

    @ViewInject(R.id.taqa_qusetion)
    private View myQuestion;

    @ViewInject(R.id.taqa_answer)
    private View myAnswer;

    @ViewInject(R.id.taqa_fl)
    private FrameLayout myFl;

    @ViewInject(R.id.ta_answer)
    private RadioButton ta_answer;

    @ViewInject(R.id.ta_querstion)
    private RadioButton ta_quersion;

    private String userId;

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the
     * main looper; only what == 1 carrying a DataTaInfo is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DataTaInfo info = (DataTaInfo) msg.obj;
                fillTopView(info);
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        titleTextView.setText("Ta人信息");
        // The content layout must be set before injection so the annotated ids can be found in it.
        setBaseContentView(R.layout.activity_ta_qa);
        ViewUtils.inject(this);
        // Used both for the profile request and as the argument of every child fragment; a missing
        // extra leaves it null.
        this.userId = getIntent().getStringExtra("userId");
        myRg.setOnCheckedChangeListener(this);

        init();
        addData();
    }

    /**
     * Shows the questions list at start without checking a radio button, so onCheckedChanged is
     * not triggered and the indicators keep their layout state.
     */
    private void addData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new TaQusertionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        fragment.setArguments(bundle);
        transaction.replace(R.id.taqa_fl, fragment);
        transaction.commit();
    }

    // 头部
    protected void fillTopView(DataTaInfo info) {
        // Avatars are cached on disk and in memory, and default_img is shown if loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.default_img).build();
        ImageLoader.getInstance().displayImage(info.getUser_avatar(), iv_userImg, options);
        tv_name.setText(info.getNickname());
        tv_sign.setText(info.getUser_signature());
    }

    /**
     * 头部用户信息 <br>
     * 参数名 描述 请求方式 是否必填 user_id 用户ID POST 是
     */
    private void init() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId);
        sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/getUserInfo", params, new BambooCallBackAdapter() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i(responseInfo.result);
                EntityTaInfo info = GsonQuick.toObject(responseInfo.result, EntityTaInfo.class);
                // A response that can't be parsed is ignored; a parsed one that isn't successful
                // shows the server's message instead of filling the header.
                if (info != null && info.isSuccess()) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // The handler casts obj to DataTaInfo, so the data object is what gets sent.
                    msg.obj = info.getData();
                    handler.sendMessage(msg);
                } else if (info != null) {
                    show(info.getMsg());
                }
            }
        });
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        // Index 0 shows the questions indicator and 1 the answers indicator; any other index
        // leaves both unchanged.
        if (index == 0) {
            myQuestion.setVisibility(View.VISIBLE);
            myAnswer.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            myQuestion.setVisibility(View.INVISIBLE);
            myAnswer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.ta_querstion:
            // The isChecked guard makes the switch happen only while this button is in the checked
            // state.
            if (ta_quersion.isChecked()) {
                Fragment fragment = new TaQusertionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", userId);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Replace drops the previous fragment, so each tab switch starts a fresh list from
                // page one.
                transaction.replace(R.id.taqa_fl, fragment);
                transaction.commit();
                this.myQuestion.setVisibility(View.VISIBLE);
                this.myAnswer.setVisibility(View.INVISIBLE);
            }
            break;

        case R.id.ta_answer:
            if (ta_answer.isChecked()) {
                Fragment fragment = new TaAnswerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", userId);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The answers fragment gets the user id under the same "id" key as the questions
                // fragment.
                transaction.replace(R.id.taqa_fl, fragment);
                transaction.commit();
                this.myQuestion.setVisibility(View.INVISIBLE);
                this.myAnswer.setVisibility(View.VISIBLE);
            }
            break;

        default:
            break;
        }
    }
}
