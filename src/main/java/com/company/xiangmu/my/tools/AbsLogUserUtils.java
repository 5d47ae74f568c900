/*
 * Asks the server whether the user is logged in as soon as an instance is built, with a wait
 * dialog shown meanwhile. The JSON boolean data field picks which subclass callback runs,
 * logSucess or logFail; a network failure or unparsable reply runs neither. The dialog is
 * dismissed on every path.
 */
package com.company.xiangmu.my.tools;

import android.content.Context;

import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsLogUserUtils {
	BaseActivity context;
	private LoadingDialog dialog;

	public AbsLogUserUtils(Context context) {
		// The context must be a BaseActivity; the request is sent before any subclass constructor
		// body runs.
		this.context = (BaseActivity) context;
		isLog();
	}

	public void isLog() {
		dialog = new LoadingDialog(context, "请稍等...");
		dialog.show();
		context.sendPost(NewsHttpUrlManager.getIsLogIn(), null,
				new BambooCallBackAdapter() {
					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						context.show("网络请求失败  ! ");
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							// If success is absent, getString throws into the catch and no
							// callback runs.
							if (jsonObject.getBoolean("data")) {
								dialog.dismiss();
								LogUtils.i("sucess : "
										+ jsonObject.getString("success"));
								logSucess();
							} else {
								dialog.dismiss();
								LogUtils.i("else : "
										+ jsonObject.getString("success"));
								logFail();
							}
						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

	// 登录成功回调
	public abstract void logSucess();

	// 登录失败回调
	public abstract void logFail();
}
