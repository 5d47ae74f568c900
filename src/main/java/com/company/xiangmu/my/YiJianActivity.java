/*
 * Collects feedback of one of four types, plus a contact detail, and posts it to the server. The
 * radio group listener keeps strID set to the string for the checked type. A submit tap runs
 * checkData and, only if both text fields are filled, doTiJiao. doTiJiao shows a loading dialog
 * during the request and finishes the activity on a successful reply.
 */
package com.company.xiangmu.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 意见反馈
 * 
 *
 */
public class YiJianActivity extends BaseActivity {

	@ViewInject(R.id.radioGroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.chanpinjianyi)
	RadioButton chanpinjianyi;
	@ViewInject(R.id.chengxucuowu)
	RadioButton chengxucuowu;
	@ViewInject(R.id.jianmianfengge)
	RadioButton jianmianfengge;
	@ViewInject(R.id.qita)
	RadioButton qita;
	
	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.et_lianxifangshi)
	EditText et_lianxifangshi;
	@ViewInject(R.id.bt_tijiao)
	Button bt_tijiao;

	/**
	 * Matches the chanpinjianyi branch below, so a submit without any radio change still sends a
	 * type.
	 */
	String strID = "c4f6f39a-bece-4004-bb87-bb2e08ec2a43";
	
	private LoadingDialog dialog;

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("意见反馈");
		setBaseContentView(R.layout.activity_yijian);
		ViewUtils.inject(this);
		initFindView();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	private void initFindView() {
		// Created once and reused for every submit; each outcome in doTiJiao dismisses it.
		dialog = new LoadingDialog(this, "请稍等...");
		
		bt_tijiao.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(radiogpchange);
	}

	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is a view id, so it is compared with each button's id. A value matching
			// none of the four, such as -1 when the group is cleared, leaves strID unchanged.
			if (checkedId == chanpinjianyi.getId()) {
				strID = "c4f6f39a-bece-4004-bb87-bb2e08ec2a43";
			} else if (checkedId == chengxucuowu.getId()) {
				strID = "3f839146-457f-4245-b22c-cbd4f952264d";
			} else if (checkedId == jianmianfengge.getId()) {
				strID ="8b95264f-3a66-43da-a6d4-bcf748b5d95d";
			} else if (checkedId == qita.getId()) {
				strID = "74e34022-af04-45e1-a30c-3e4726da7b5f";
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_tijiao:
			if (checkData()) {
				doTiJiao();
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * 提交
	 */
	private void doTiJiao() {
		dialog.show();
		RequestParams params = new RequestParams();
		// All three values are sent as query-string parameters even though the request is a POST.
		params.addQueryStringParameter("feedback_type", strID+"");
		params.addQueryStringParameter("feedback_content", et_content.getText().toString()+"");
		params.addQueryStringParameter("contact_information", et_lianxifangshi.getText().toString()+"");
		
		sendPost(NewsHttpUrlManager.setYiJianFanKuiList(), params, new BambooCallBackAdapter() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("yijian : "+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					LogUtils.i(responseInfo.result);
					// Only a JSON reply with success true shows the server's msg and closes the
					// screen. success false or a parse error just dismisses the dialog, so the
					// user can edit and resend.
					if (jsonObject.getBoolean("success")) {
						show(jsonObject.getString("msg"));
						dialog.dismiss();
						finish();
					} else {
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// The adapter's own failure handling runs first, then the dialog is dismissed so
				// it does not stay up after a network error.
				super.onFailure(error, msg);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 验证 填入的信息是否 完整
	 */
	private boolean checkData() {
		boolean canSend = false;
		// Checks stop at the first empty field and show only its message; isEmpty does not trim,
		// so text of only spaces passes.
		if (et_content.getText().toString().isEmpty()) {
			show("请填写反馈内容");
		} else if (et_lianxifangshi.getText().toString().isEmpty()) {
			show("请填写联系方式");
		} else {
			canSend = true;
		}
		return canSend;
	}
}
