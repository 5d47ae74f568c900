/*
 * Collects two entered numbers, posts them to an admission-query endpoint and shows the returned
 * message in a result panel. initView sets the layout, creates the loading dialog and injects the
 * annotated views before wiring the query button, so onClick relies on all of them being set. The
 * network callback parses the JSON reply and passes the message to the handler. The handler
 * reveals the panel and styles it by the returned data flag: 1 shows the image with red text, and
 * 0 hides the image and uses dark text.
 */
package com.company.xiangmu.yingxin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.views.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类说明：新生录取查询
 */
public class QueryOfferActivity extends BaseActivity {

	@ViewInject(R.id.offer_perCardNO)
	private EditText et_perCardNO;
	@ViewInject(R.id.offer_perNO)
	private EditText et_perNO;
	@ViewInject(R.id.offer_query)
	private Button btn_query;
	@ViewInject(R.id.offer_rl_bg)
	private RelativeLayout rl_bg;
	@ViewInject(R.id.offer_result)
	private TextView tv_reuslt;
	@ViewInject(R.id.offer_iv_img)
	private ImageView iv_img;

	private LoadingDialog dialog;

	/**
	 * Created as a field of the activity, so it runs on the main thread and view updates from the
	 * network callback land there. A message whose what is neither 0 nor 1 still makes the panel
	 * visible but leaves its text and image unchanged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			rl_bg.setVisibility(View.VISIBLE);
			if (msg.what == 1) {
				iv_img.setVisibility(View.VISIBLE);
				String result = (String) msg.obj;
				tv_reuslt.setTextColor(0xffbe0000);
				tv_reuslt.setText(result);
			} else if (msg.what == 0) {
				iv_img.setVisibility(View.INVISIBLE);
				String result = (String) msg.obj;
				tv_reuslt.setText(result);
				tv_reuslt.setTextColor(0xff374054);
			}
		};
	};

	protected void initView() {
		super.initView();
		setBaseContentView(R.layout.activity_query_offer);
		titleTextView.setText("录取情况查询");
		dialog = new LoadingDialog(this, "正在查询");
		// Injection resolves the annotated ids against the content set just above, so it has to
		// follow setBaseContentView.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		btn_query.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.offer_query:
			String cardNO = et_perCardNO.getText().toString().trim();
			String perNO = et_perNO.getText().toString().trim();
			// Both inputs are trimmed first, so input of only spaces counts as empty. Only the
			// first failing check shows an error, and no request is sent in either case.
			if (TextUtils.isEmpty(cardNO)) {
				show("准考证号码不能为空");
			} else {
				if (TextUtils.isEmpty(perNO)) {
					show("身份证号码不能为空");
				} else {
					// Shown before the request; both the success and failure callbacks dismiss it.
					dialog.show();
					RequestParams params = new RequestParams();
					params.addBodyParameter("zkzh", cardNO);
					params.addBodyParameter("idno", perNO);
					sendPost("http://app.campus.example:4567/luterm/m/v1/yingxin/admissionQuery", params,
							new BambooCallBackAdapter() {
								public void onSuccess(ResponseInfo<String> response) {
									LogUtils.i(response.result);
									try {
										if (dialog.isShowing()) {
											dialog.dismiss();
										}
										JSONObject data = new JSONObject(response.result);
										// When success is false, the server message is shown
										// directly. When success is true but data is neither 0 nor
										// 1, nothing is sent to the handler and the panel keeps
										// its previous state. A missing key throws JSONException,
										// which is only printed; the dialog was already dismissed
										// above.
										if (data.getBoolean("success")) {
											if (data.getInt("data") == 1) {
												Message msg = Message.obtain();
												msg.what = 1;
												msg.obj = data.getString("msg");
												handler.sendMessage(msg);
											} else if (data.getInt("data") == 0) {
												Message msg = Message.obtain();
												msg.what = 0;
												msg.obj = data.getString("msg");
												handler.sendMessage(msg);
											}
										} else {
											show(data.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									super.onFailure(error, msg);
									// Dismissed without the isShowing check used on success.
									dialog.dismiss();
								}
							});
				}
			}
			break;
		default:
			break;
		}
	}
}
