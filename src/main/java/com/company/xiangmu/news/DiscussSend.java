/*
 * Lets a user write a comment on one page and submit it from the top-right button. The page id
 * comes from the launching intent and is sent as related_id along with the text and a fixed
 * post_from value; the server's msg is shown and the screen closes, reopening NewsDetailActivity
 * with the same page id when the post succeeded.
 */
package com.company.xiangmu.news;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussSend extends BaseActivity {
	@ViewInject(R.id.et_discusscontent)
	private EditText et_discusscontent;
	private String pageid;
	private String post_contentID = "";

	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("评论列表");
		rightTextView.setText("提交");
		setBaseContentView(R.layout.activity_discuss_send);
		ViewUtils.inject(this);
		getWindow().setBackgroundDrawable(null);
		Intent i = getIntent();
		// A missing extra becomes an empty string, so the request parameter is never null.
		pageid = i.getStringExtra("pageid") == null ? "" : i.getStringExtra("pageid");
		LogUtils.i("NewsDetailActivity==" + pageid);
		initFindView();
	}

	private void initFindView() {

	}

	@Override
	protected void onclickToRight() {
		super.onclickToRight();
		// Only a completely empty field is rejected; text made only of spaces is still sent.
		if (et_discusscontent.getText().toString().isEmpty()) {
			show("评论内容不能为空 !");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("related_id", pageid);
			params.addQueryStringParameter("post_content", et_discusscontent.getText().toString());
			params.addQueryStringParameter("post_from", "app");
			sendPost(NewsHttpUrlManager.setMyNewsDiscuss(), params, new BambooCallBackAdapter() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						LogUtils.i(responseInfo.result);
						if (jsonObject.getBoolean("success")) {
							show(jsonObject.getString("msg"));
							Bundle bun = new Bundle();
							bun.putString("pageid", pageid);
							toActivity(NewsDetailActivity.class, bun);
						} else {
							show(jsonObject.getString("msg"));
						}
						// Closes the screen whether or not the server accepted the comment; only a
						// response that fails to parse as JSON leaves it open.
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});
		}

	}

}
