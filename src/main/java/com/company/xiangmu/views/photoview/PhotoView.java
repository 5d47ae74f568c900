/*
 * mBaseMatrix fits the drawable into the view and is rebuilt on a new image or size. Pinches,
 * double taps and drags change only mSuppMatrix. After each change checkAndDisplayMatrix corrects
 * the translation and applies the base matrix followed by the supp matrix as the image matrix.
 */
package com.company.xiangmu.views.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动。单击（确认不是双击后）触发OnClickListener。
 * 图片先居中适配View（mBaseMatrix），用户的缩放和拖动记在mSuppMatrix。
 */
public class PhotoView extends ImageView {

	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;
	private static final int ZOOM_DURATION = 200;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the step so the resulting scale stays between 1 and MAX_SCALE: at scale
				// 2.5, a pinch factor of 1.5 becomes min(1.5, 3/2.5) = 1.2, which ends at 3.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkAndDisplayMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Zooms to MID_SCALE from any scale below 2, and otherwise back to 1, so a double
				// tap at scale 3 resets the view.
				postOnAnimationCompat(new AnimatedZoom(getScale() < MID_SCALE ? MID_SCALE : 1f, e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > 1f) {
					// GestureDetector reports the distance as the previous position minus the
					// current one, so it is negated to move the image with the finger. Dragging
					// has no effect at scale 1.
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 放大时自己处理拖动，不让ViewPager翻页
		if (getParent() != null) {
			// When zoomed in, the parent is stopped from intercepting, so drags pan the image
			// instead of changing pages.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Always consumes the event, so the view keeps receiving the rest of the gesture that the
		// detectors need.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/**
	 * 当前缩放倍数，1为适配View
	 */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the supp matrix is read, so 1 means the fitted size regardless of how much the base
		// matrix scales.
		return mValues[Matrix.MSCALE_X];
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		// mSuppMatrix is null if this runs from the ImageView constructor, because field
		// initializers have not run yet at that point.
		if (d == null || mSuppMatrix == null) {
			return;
		}
		mSuppMatrix.reset();
		// Before the first layout the width is 0, so the base matrix stays identity until
		// onSizeChanged calls this again.
		if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		} else {
			mBaseMatrix.reset();
		}
		setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		// Base first, then supp: the user's zoom and pan apply in view coordinates on top of the
		// fitted image.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * 图片比View小时居中，比View大时不留空边
	 */
	private void checkAndDisplayMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the drawable's bounds through the current matrix to find where the image sits on
		// screen.
		getDrawMatrix().mapRect(rect);
		float dx = offset(rect.left, rect.right, getWidth());
		float dy = offset(rect.top, rect.bottom, getHeight());
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDrawMatrix());
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			// Centres content that fits: with size 1000 and content from 100 to 500, the shift is
			// (1000 - 400) / 2 - 100 = 200, moving the content to 300..700.
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			// Larger content with a gap on the left is moved so that its left edge reaches 0. A
			// gap on the right is closed the same way.
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void postOnAnimationCompat(Runnable r) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			SDK16.postOnAnimation(this, r);
		} else {
			// Waits 16ms before running, about one frame at 60Hz.
			postDelayed(r, 16);
		}
	}

	/**
	 * 双击时在ZOOM_DURATION毫秒内缩放到目标倍数
	 */
	private class AnimatedZoom implements Runnable {
		private final float mFrom, mTo, mFocusX, mFocusY;
		private final long mStart = System.currentTimeMillis();

		AnimatedZoom(float to, float focusX, float focusY) {
			mFrom = getScale();
			mTo = to;
			mFocusX = focusX;
			mFocusY = focusY;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (System.currentTimeMillis() - mStart) / (float) ZOOM_DURATION);
			// postScale multiplies the current scale, so the target scale is divided by it. Going
			// from 1 to 2, at t = 0.5 the target is 1.5; if the current scale is 1.2, delta is
			// 1.25.
			float delta = (mFrom + (mTo - mFrom) * t) / getScale();
			mSuppMatrix.postScale(delta, delta, mFocusX, mFocusY);
			checkAndDisplayMatrix();
			// Posts itself again until ZOOM_DURATION has passed. The last frame uses t = 1 and
			// lands exactly on mTo.
			if (t < 1f) {
				postOnAnimationCompat(this);
			}
		}
	}
}
