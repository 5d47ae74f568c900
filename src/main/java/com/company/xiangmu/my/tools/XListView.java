/*
 * Builds a header and a footer in code and tracks finger movement in onTouchEvent before handing
 * every event to normal list scrolling. The header's visible height is the height of its inner
 * container: dragging down at the top grows it by the movement divided by 1.8, and on release it
 * either locks at 60dp and calls onRefresh, or collapses to 0. Pulling up at the bottom only
 * raises a counter; releasing past 50 px, or tapping the footer text, calls onLoadMore. The caller
 * ends each phase with stopRefresh or stopLoadMore, and until then that pull is ignored.
 */
package com.company.xiangmu.my.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部下拉超过头部高度后松开回调onRefresh，
 * 在底部上拉或点击底部文字回调onLoadMore。头部和底部是ListView的header/footer，
 * 所以条目位置要经getItemAtPosition取得。
 */
public class XListView extends ListView {

	private static final float OFFSET_RADIO = 1.8f; // 拉动阻尼
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50px松开即加载更多

	/**
	 * -1 means no reference y; it is reset after each gesture, so the next gesture's first event
	 * sets it again.
	 */
	private float mLastY = -1;
	private IXListViewListener mListener;

	// 头部：容器高度随下拉变化
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The full header height, 60dp in pixels; pulling past it arms a refresh.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部：隐藏时容器高度为0
	private TextView mFooterHint;
	/**
	 * Upward pull in pixels; the footer never resizes, only this count changes.
	 */
	private int mFooterPull = 0;
	/**
	 * Load more is off, and the footer hidden, until setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// On a screen with density 2.0, padding is 20px and the header is 120px.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderTime = new TextView(context);
		mHeaderTime.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The container starts at height 0, so the header row takes no space until it is pulled.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setPadding(padding, padding, padding, padding);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterHint.setVisibility(View.GONE);
		// Tapping the footer starts a load just as a pull does; startLoadMore ignores it while
		// loading is disabled or already running.
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并保证在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			LinearLayout footer = new LinearLayout(getContext());
			footer.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Disabling refresh also collapses any header that is showing.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clearing mPullLoading here also ends a running load without stopLoadMore.
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Does nothing unless a pull has started a refresh.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// Only the text changes; footer visibility still follows setPullLoadEnable.
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 设置上次刷新时间
	 */
	public void setRefreshTime(String time) {
		// The time line stays hidden until the first call.
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no reference set, the first event becomes the reference, so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Each delta is measured per event in raw screen y and is positive when the finger
			// moves down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// This branch applies at the top when moving down, or while the header is already
			// open, so moving up can shrink it. A 90px move from height 0 gives 50; reaching 120px
			// takes 216px of finger travel.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 在底部上拉
				mFooterPull = Math.max(0, (int) (mFooterPull - deltaY / OFFSET_RADIO));
				// getCount includes header and footer, so this branch runs only when the footer
				// row is visible. mFooterPull grows by upward movement over 1.8 and never drops
				// below 0; a 100px move gives 55, which is past the threshold, so the hint reads
				// ready.
				mFooterHint.setText(mFooterPull > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		// UP, CANCEL and any other action end the gesture the same way, so a cancelled pull past a
		// threshold still starts a refresh or a load.
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					// The header stays at full height while refreshing; stopRefresh collapses it.
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					// Released short of full height, the header collapses and no refresh starts.
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		// The list still gets every event, so it scrolls as usual alongside the pull.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// This guard stops a tap and a pull from starting two loads.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		// The footer shows the header's loading string while loading.
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Heights are clamped at 0, so an upward drag can shrink the header but never make its
		// height negative.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
