/*
 * Lets the user enter a new signature and save it. The user object arrives in the launching
 * intent. The confirm button posts the text to the server, and on success the edited user is
 * passed on to SelfPageEditActivity.
 */
package com.company.xiangmu.my;

import android.os.Bundle;
import android.widget.EditText;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.my.bean.TSiteUser;
import com.company.xiangmu.news.tools.NewsHttpUrlManager;
import com.company.xiangmu.utils.BambooCallBackAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  修改签名
 */

public class AutographDiscussSend extends BaseActivity{
	private   String    pageid ;
	private   String    post_contentID ="";
	@ViewInject(R.id.et_send_autograph)       private  EditText  et_send_autograph; 
	TSiteUser mTSiteUser  = new TSiteUser();
	@Override
	protected void initView() {
		super.initView();
		titleTextView.setText("修改签名");
		rightTextView.setText("确认");
		setBaseContentView(R.layout.activity_autograph_send);
		ViewUtils.inject(this);	
		getWindow().setBackgroundDrawable(null);
		getIntent();
		LogUtils.i("NewsDetailActivity=="+pageid);
		initFindView();
	}
	
	private void initFindView() {
		// Replaces the default user from the field. The launching intent must carry extras with a
		// TSiteUser under "mTSiteUser", because getExtras() is dereferenced directly.
		mTSiteUser = (TSiteUser) getIntent().getExtras().get("mTSiteUser");
	}

	@Override
	protected void onclickToRight() {
		super.onclickToRight();
		
		// Only a fully empty box is rejected; text made only of spaces passes and is sent.
		if(et_send_autograph.getText().toString().isEmpty()){
    		show("评论内容不能为空 !");
    	}else{
    		// The local user is updated before the request, but it is handed on only when the
    		// request succeeds.
    		mTSiteUser.user_signature=et_send_autograph.getText().toString();
    		RequestParams params= new RequestParams();
    		params.addQueryStringParameter("user_signature",et_send_autograph.getText().toString());
    		// The signature goes as a query-string parameter to the URL built by
    		// NewsHttpUrlManager.updateserSex().
    		sendPost(NewsHttpUrlManager.updateserSex(), params, new BambooCallBackAdapter(){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("mTSiteUser", mTSiteUser);
					// Opens SelfPageEditActivity with the updated user under the same "mTSiteUser"
					// key it was read from.
					toActivity(SelfPageEditActivity.class, bundle);
				}
    		});
    	}
		
	}
}
