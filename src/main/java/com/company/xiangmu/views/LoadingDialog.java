/*
 * Dialog in the LodingDialog style that shows the given message in the loading layout. A touch
 * outside it does not dismiss it.
 */
package com.company.xiangmu.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.company.school.R;

/**
 * 加载中对话框，显示进度圈和提示文字
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context, R.style.LodingDialog);
		setContentView(R.layout.dialog_loading);
		((TextView) findViewById(R.id.loading_tv_message)).setText(message);
		setCanceledOnTouchOutside(false);
	}
}
