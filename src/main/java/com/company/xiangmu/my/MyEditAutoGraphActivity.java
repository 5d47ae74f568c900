/*
 * Shows a signature editor with the title "编辑签名" and a "修改" right button, and limits the input to
 * 255 via a MaxLengthWatcher.
 */
package com.company.xiangmu.my;

import android.widget.EditText;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.tools.MaxLengthWatcher;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  编辑界面的签名
 */

public class MyEditAutoGraphActivity extends BaseActivity{
	 @ViewInject(R.id.et_autograph) EditText et_autograph;
     
	@Override
	protected void initView() {
		super.initView();
		setTopSTitle("编辑签名");
		rightTextView.setText("修改");
		setBaseContentView(R.layout.activity_edit_autograph);
		ViewUtils.inject(this);
		initFindView();
	}

	private void initFindView() {
		// The watcher is attached after injection, because et_autograph is only filled in by
		// ViewUtils.inject.
		et_autograph.addTextChangedListener(new MaxLengthWatcher(255,et_autograph));
	}
}
