/*
 * Searches questions as the user types, lists the matches and opens a question's detail screen on
 * tap. Each text change calls getSearchData, which clears the list for empty text and otherwise
 * posts the text to the query endpoint. A matching reply replaces the whole list. The first reply
 * also adds an empty-view label to the list's parent, and isFirst makes sure that happens once.
 * The activity is registered as the cancel label's click listener, and onClick closes the screen.
 */
package com.company.xiangmu.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.WendaHotAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.bean.data.DataWenda;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.ui.httputils.GsonQuick;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.company.xiangmu.utils.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SearchQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private WendaHotAdapter mAdapterHot;
	@ViewInject(R.id.search_tv_cancle)
	private TextView tv_cancle;
	@ViewInject(R.id.search_et_content)
	private EditText et_content;
	@ViewInject(R.id.search_iv_question)
	private ListView iv_question;
	/**
	 * False until the first search reply arrives; after that, the empty-view label already exists.
	 */
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTopViewLayout();
		setContentView(R.layout.activity_search_question);
		ViewUtils.inject(this);
		init();
		
	}
	private void init() {
		tv_cancle.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every change, so one request is sent per keystroke; only the reply for the
				// text still in the box fills the list.
				getSearchData(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mAdapterHot = new WendaHotAdapter(this,"hot");
		iv_question.setDividerHeight(0);
		iv_question.setAdapter(mAdapterHot);
		iv_question.setOnItemClickListener(this);
	}
	protected void getSearchData(CharSequence s) {
		// Kept as a final copy so the callback can compare it with the box's text when the reply
		// arrives.
		final String key = s.toString();
		// Empty text clears the list without sending a request; a reply still on its way for
		// earlier text is then dropped by the key check below, because the box no longer holds
		// that text.
		if(TextUtils.isEmpty(key)){
			LogUtils.i("没有值啦");
			mAdapterHot.removeAll();
		}else{
			LogUtils.i(key);
			RequestParams params = new RequestParams();
			params.addBodyParameter("params", key);
			sendPost("http://app.campus.example:4567/luterm/m/v1/bbs/queryQuestions", params, new BambooCallBackAdapter() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					LogUtils.d(result);
					// 空结果提示只添加一次
					if(!isFirst){
						TextView textView = new TextView(SearchQuestionActivity.this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						layoutParams.topMargin=16;
						textView.setLayoutParams(layoutParams);
						textView.setText("没有找到符合您的条件");
						textView.setTextSize(14);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						// Starts hidden; as the list's empty view, the ListView shows it only
						// while the adapter has no rows.
						textView.setVisibility(View.GONE);
						((ViewGroup) iv_question.getParent()).addView(textView);
						iv_question.setEmptyView(textView);
					}
					isFirst = true;
					// A reply for an older text than the box holds now is not shown.
					if(!TextUtils.isEmpty(result) && key.equals(et_content.getText().toString())){
						DataWenda data = GsonQuick.toObject(result, DataWenda.class);
						if(null != data && data.isSuccess()){
							// Replaces the list rather than appending to it, so only the results
							// for the current text remain.
							mAdapterHot.clear();
							mAdapterHot.addAll(data.getItems());
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_tv_cancle:
			// Cancel just closes the search screen; no result is set.
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EntityWenDa wenda = (EntityWenDa) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, JPWenDaDetaiActivity.class);
		intent.putExtra("id", wenda.getId());//id
		startActivity(intent);
	}
}
