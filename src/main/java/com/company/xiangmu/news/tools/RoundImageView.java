/*
 * Adds no behaviour to CircleImageView; both constructors only forward to it, so it draws exactly
 * as that class does.
 */
package com.company.xiangmu.news.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（问答页使用），与CircleImageView相同
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
