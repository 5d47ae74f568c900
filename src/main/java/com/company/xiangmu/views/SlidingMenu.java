/*
 * Scroll position 0 shows the whole menu and mMenuWidth hides it. Every programmatic open or close
 * goes through openMenu or closeMenu, which update isOpen and call the listener only when the
 * state actually changes.
 */
package com.company.xiangmu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 首页左侧滑菜单。唯一的子View是横向LinearLayout，其中第一个子View是菜单，第二个是内容。
 * 菜单宽度为本View宽度减去右边露出的80dp，内容宽度等于本View宽度。打开、关闭时通知监听器。
 */
public class SlidingMenu extends HorizontalScrollView {

	private int mMenuWidth;
	private int mMenuRightPadding;
	private boolean isOpen = false;
	private OnOpenListener mListener;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80dp in pixels: at density 3 this is 240, so on a 1080px-wide view the menu is 840px
		// wide.
		mMenuRightPadding = (int) (80 * context.getResources().getDisplayMetrics().density);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		mMenuWidth = width - mMenuRightPadding;
		wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = width;
		// The child widths are set before super.onMeasure so that the scroll view measures the
		// wrapper with the new widths.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// After a layout change it jumps without animation to the position that matches
			// isOpen, so the menu starts out hidden.
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手时拉出超过一半则打开，否则关闭
			if (getScrollX() > mMenuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		// Scrolls even when already open, so that a partial drag snaps back fully open.
		smoothScrollTo(0, 0);
		if (!isOpen) {
			isOpen = true;
			if (mListener != null) {
				mListener.isOpen(true);
			}
		}
	}

	public void closeMenu() {
		smoothScrollTo(mMenuWidth, 0);
		if (isOpen) {
			isOpen = false;
			if (mListener != null) {
				mListener.isOpen(false);
			}
		}
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setListener(OnOpenListener listener) {
		mListener = listener;
	}

	/**
	 * 菜单打开、关闭的回调
	 */
	public interface OnOpenListener {
		void isOpen(boolean isOpen);
	}
}
