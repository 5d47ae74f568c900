/*
 * Passes the theme resource straight to Dialog; callers set the content themselves.
 */
package com.company.xiangmu.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义样式的对话框，内容由调用者设置
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
