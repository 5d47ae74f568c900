/*
 * ImageView that draws its picture first and then a rectangular outline in the news_line colour
 * over its full bounds.
 */
package com.company.xiangmu.shoolYard.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.company.school.R;

/**
 * 带边框的ImageView，图集封面用
 */
public class BorderImageView extends ImageView {
	private Paint paint = new Paint();

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.news_line));
		// The stroke width is 3dp converted to pixels, so a density of 2 gives a 6px stroke. The
		// stroke is centred on the rectangle's edges, so only its inner half lies within the view.
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after super.onDraw, so the border is painted on top of the image.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
