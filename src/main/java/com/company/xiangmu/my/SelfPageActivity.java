/*
 * Shows the signed-in user's profile page: avatar, nickname, student or work number, signature,
 * and a blurred header background built from a cached image. On each resume or new intent, a login
 * check is run through an anonymous AbsLogUserUtils subclass. Its success callback requests the
 * profile from the server and redraws the page, and its failure callback opens ActivationActivity.
 * The asynchronous response replaces mTSiteUser and calls fillUI again. The page's rows and title
 * buttons route through onClick to the related screens.
 */
package com.company.xiangmu.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.bean.TSiteUser;
import com.company.xiangmu.my.tools.AbsLogUserUtils;
import com.company.xiangmu.my.tools.FastBlur;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfPageActivity extends BaseActivity {
	@ViewInject(R.id.rl_self_head)
	private RelativeLayout rl_self_head;
	@ViewInject(R.id.rl_self_syllabus)
	private RelativeLayout rl_self_syllabus;
	@ViewInject(R.id.rl_self_explorer)
	private RelativeLayout rl_self_explorer;
	@ViewInject(R.id.rl_self_store)
	private RelativeLayout rl_self_store;
	@ViewInject(R.id.rl_self_wenda)
	private RelativeLayout rl_self_wenda;
	@ViewInject(R.id.rl_self_news)
	private RelativeLayout rl_self_news;
	@ViewInject(R.id.tv_title_right)
	private TextView tv_title_right;

	@ViewInject(R.id.tv_nikename)
	private TextView tv_nikename;
	@ViewInject(R.id.tv_autograph)
	private TextView tv_autograph;
	@ViewInject(R.id.tv_shoolnumber)
	private TextView tv_shoolnumber;
	@ViewInject(R.id.ri_self_iv_roundImage)
	private CircleImageView ri_self_iv_roundImage;

	@ViewInject(R.id.rl_back)
	private RelativeLayout rl_back;
	/**
	 * Static and shared across instances; it stays null until fillUI first runs, and each fillUI
	 * call reassigns and reconfigures it.
	 */
	public static BitmapUtils bitmapUtils;
	/**
	 * Starts as an empty object so that fillUI and the header click can run before the server
	 * answers; a successful response replaces it as a whole.
	 */
	TSiteUser mTSiteUser = new TSiteUser();

	@Override
	protected void initView() {
		super.initView();
		hideTopViewLayout();
		setBaseContentView(R.layout.activity_self_page);
		// Injection must follow setBaseContentView, because the @ViewInject fields are looked up
		// in the inflated layout; otherwise initFindView would hit null fields.
		ViewUtils.inject(this);
		initFindView();
	}

	private void initFindView() {
		rl_self_head.setOnClickListener(this);
		rl_self_syllabus.setOnClickListener(this);
		rl_self_explorer.setOnClickListener(this);
		rl_self_store.setOnClickListener(this);
		rl_self_wenda.setOnClickListener(this);
		rl_self_news.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
		rl_back.setOnClickListener(this);
	}

	/**
	 * Repeats the onResume login check when the running activity receives a new intent.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		new AbsLogUserUtils(this) {
			@Override
			public void logSucess() {
				// getUserInfo only sends the request, so the fillUI call on the next line first
				// shows whatever mTSiteUser already holds; the response callback redraws with
				// fresh data.
				SelfPageActivity.this.getUserInfo();
				SelfPageActivity.this.fillUI();
			}

			@Override
			public void logFail() {
				SelfPageActivity.this.toActivity(ActivationActivity.class);
			}
		};
	}

	protected void onResume() {
		super.onResume();
		new AbsLogUserUtils(this) {
			@Override
			public void logSucess() {
				SelfPageActivity.this.getUserInfo();
				SelfPageActivity.this.fillUI();
			}

			@Override
			public void logFail() {
				SelfPageActivity.this.toActivity(ActivationActivity.class);
			}
		};
	};

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * 填充显示数据
	 */
	private void fillUI() {
		// 设置缓存路径

		bitmapUtils = BitmapHelp.getBitmapUtils(this);

		// 设置默认加载图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		// 设置默认显示失败图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		// 设置默认图片Bitmap质量
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// The loading and failure images configured above are used while user_avatar loads or if
		// it fails.
		bitmapUtils.display(ri_self_iv_roundImage, mTSiteUser.user_avatar);
		tv_nikename.setText(mTSiteUser.nickname);
		tv_shoolnumber.setText(mTSiteUser.stu_work_no);
		tv_autograph.setText(mTSiteUser.user_signature);
		// The blurred header comes only from head.jpg in the cache root; if that file is missing
		// or unreadable, the background is left as it was.
		File mFile = new File(BitmapHelp.getCacheRoot(this), "head.jpg");
		if (mFile.exists() && mFile.canRead()) {
			Bitmap bitmap = BitmapFactory.decodeFile(mFile.toString());
			// 文件损坏或不是图片时解码结果为null，保留原背景
			if (bitmap == null)
				return;
			// The copy gives FastBlur its own mutable ARGB_8888 bitmap instead of the decoded one.
			Bitmap overlay = FastBlur.doBlur(
					bitmap.copy(Bitmap.Config.ARGB_8888, true), 30, true);
			rl_self_head.setBackgroundDrawable(new BitmapDrawable(
					getResources(), overlay));
		}

	}

	/**
	 * 获取个人信息
	 */
	private void getUserInfo() {
		// No parameters are posted; all handling happens in the callback, and failures other than
		// JSON parsing are left to the adapter.
		sendPost(NewsHttpUrlManager.getPersionalInfo(), null,
				new BambooCallBackAdapter() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							LogUtils.i(responseInfo.result);

							// getBoolean throws JSONException when "success" is absent or not a
							// boolean, which skips both branches and leaves the stored login flag
							// unchanged.
							if (jsonObject.getBoolean("success")) {
								BaseApplication.saveUserLogin(true);
								// The "data" value is read as a string and parsed into a new
								// TSiteUser, discarding the previous object.
								SelfPageActivity.this.mTSiteUser = GsonQuick.toObject(
										jsonObject.getString("data"),
										TSiteUser.class);
								SelfPageActivity.this.fillUI();
							} else {
								BaseApplication.saveUserLogin(false);
							}
						} catch (JSONException e) {

							// Parse errors are only printed, so the page keeps its previous data.
							e.printStackTrace();
						}

					}
				});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_self_head:
			Bundle bundle = new Bundle();
			// Hands the current user to the edit screen; before the first successful response,
			// this is still the empty initial object.
			bundle.putSerializable("mTSiteUser", mTSiteUser);
			toActivity(SelfPageEditActivity.class, bundle);
			break;
		case R.id.rl_back:
			this.onBackPressed();
			break;
		case R.id.tv_title_right:
			toActivity(SettingActivity.class);
			break;
		case R.id.rl_self_syllabus:
			// This row only shows a toast and opens no screen.
			Toast.makeText(this, "敬请期待 ！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_self_explorer:
			toActivity(MyExplorerActivity.class);
			break;
		case R.id.rl_self_store:
			toActivity(MyStoreActivity.class);
			break;
		case R.id.rl_self_wenda:
			toActivity(MyQaActivity.class);
			break;
		case R.id.rl_self_news:
			toActivity(MyNewsActivity.class);
			break;

		default:
			break;
		}
	}

}
