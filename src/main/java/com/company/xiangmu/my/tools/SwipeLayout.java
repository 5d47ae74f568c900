/*
 * The open flag is the only lasting state. placeSurface puts the surface at 0, or at minus the
 * menu width, after every layout pass and every setOpen, while a drag moves the surface directly
 * between those bounds until release. Listeners hear onOpen or onClose only when the flag really
 * changes. A GestureDetector sees every event the view handles, to report double taps, and a plain
 * tap on an open row closes it instead of clicking.
 */
package com.company.xiangmu.my.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左滑的列表行：第一个子View是底层菜单(靠右放置)，最后一个子View是表层。
 * 表层左滑超过菜单宽度一半时打开，露出菜单；否则收回。未滑动的点击交给所在的AdapterView。
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	private List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private DoubleClickListener mDoubleClickListener;
	private boolean mSwipeEnabled = true;
	private boolean mOpen;
	private boolean mDragging;
	private float mDownX, mDownY;
	private int mStartLeft;
	private int mTouchSlop;
	private GestureDetector mGestureDetector;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The touch slop keeps small finger jitter from starting a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mDoubleClickListener != null) {
					// surface is true when the tap lands left of the surface's right edge, that
					// is, on the surface rather than on the exposed menu.
					mDoubleClickListener.onDoubleClick(SwipeLayout.this, e.getX() < getSurfaceView().getRight());
				}
				return true;
			}
		});
	}

	public void setSwipeEnabled(boolean enabled) {
		mSwipeEnabled = enabled;
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	public void setOnDoubleClickListener(DoubleClickListener l) {
		mDoubleClickListener = l;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void open() {
		setOpen(true);
	}

	public void close() {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		// The change is computed before assigning, so calling open() again repositions the surface
		// but notifies nobody.
		boolean changed = mOpen != open;
		mOpen = open;
		placeSurface();
		if (changed) {
			// Iterating over a copy means a listener added during a callback doesn't disturb this
			// loop.
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				if (open) {
					l.onOpen(this);
				} else {
					l.onClose(this);
				}
			}
		}
	}

	private View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	private boolean canSwipe() {
		// Swiping needs both a menu and a surface.
		return mSwipeEnabled && getChildCount() > 1;
	}

	/** 按打开状态摆放表层 */
	private void placeSurface() {
		if (getChildCount() > 1) {
			View surface = getSurfaceView();
			// offsetLeftAndRight is relative, so subtracting the current left turns it into an
			// absolute move; with a 120px menu and the surface at -30, opening offsets it by -90
			// to reach -120.
			surface.offsetLeftAndRight((mOpen ? -getChildAt(0).getWidth() : 0) - surface.getLeft());
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// This runs after the frame has laid out its children at their normal positions, which
		// would otherwise put an open surface back at 0.
		placeSurface();
	}

	/**
	 * Intercepting ACTION_DOWN sends the rest of the gesture to onTouchEvent, so the surface's own
	 * children never see it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按在表层上的触摸由本View处理；按在露出的菜单上的交给菜单
		return canSwipe() && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() < getSurfaceView().getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return super.onTouchEvent(ev);
		}
		// Every event goes to the detector first, so double taps are seen whatever the action.
		mGestureDetector.onTouchEvent(ev);
		View surface = getSurfaceView();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Drag positions count from the surface's left at touch-down, so a drag that starts on
			// an open row continues from minus the menu width.
			mStartLeft = surface.getLeft();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A drag starts only once horizontal travel passes the slop and exceeds vertical
			// travel; after that, the parent is told not to take the gesture.
			if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// The result is clamped to between minus the menu width and 0; with a 120px menu
				// starting at 0, dx of -200 gives -120 and dx of +50 gives 0.
				int l = Math.max(-getChildAt(0).getWidth(), Math.min(0, mStartLeft + (int) dx));
				surface.offsetLeftAndRight(l - surface.getLeft());
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// With a 120px menu, a release left of -60 opens; integer division rounds odd
				// widths toward zero, so -121 / 2 is -60.
				setOpen(surface.getLeft() < -getChildAt(0).getWidth() / 2);
			} else if (mOpen) {
				close();
			} else {
				performAdapterViewItemClick();
			}
			mDragging = false;
			break;
		// A cancelled gesture snaps back to the current open flag without firing listeners.
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			placeSurface();
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	/** 点击整行时，和普通列表行一样触发AdapterView的OnItemClickListener */
	private void performAdapterViewItemClick() {
		ViewParent p = getParent();
		// Parents are walked upward because the row may be wrapped in other layouts inside the
		// list.
		while (p != null && !(p instanceof AdapterView)) {
			p = p.getParent();
		}
		if (p != null) {
			AdapterView<?> view = (AdapterView<?>) p;
			// getPositionForView gives the flat position, headers included, which is what
			// performItemClick and getItemIdAtPosition expect.
			int position = view.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				view.performItemClick(this, position, view.getItemIdAtPosition(position));
			}
		}
	}
}
