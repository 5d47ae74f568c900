/*
 * Tracks which adapter positions are open in a set of integers and keeps every SwipeLayout it has
 * set up in a second set. Each layout gets a PositionMemory listener, tagged on the layout under
 * the swipe layout's id. Reuse rewrites that listener's position, and its open and close callbacks
 * keep the position set in step with what the user swipes. In Single mode, opening one row closes
 * the others. The adapter must implement SwipeAdapterInterface.
 */
package com.company.xiangmu.my.tools;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记录适配器中哪些位置的行是打开的，行View复用时按位置恢复打开状态
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	public enum Mode {
		Single, Multiple
	}

	private Mode mode = Mode.Single;
	private Set<Integer> mOpenPositions = new HashSet<Integer>();
	/**
	 * Layouts are added in initialize and leave only through removeShownLayouts.
	 */
	private Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();
	private BaseAdapter mAdapter;

	/**
	 * @param adapter 须实现SwipeAdapterInterface
	 */
	public SwipeItemMangerImpl(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	/** 新生成的行：挂上记录位置的监听 */
	public void initialize(View target, int position) {
		int resId = ((SwipeAdapterInterface) mAdapter).getSwipeLayoutResourceId(position);
		SwipeLayout layout = (SwipeLayout) target.findViewById(resId);
		PositionMemory memory = new PositionMemory(position);
		layout.addSwipeListener(memory);
		// The tag is keyed by resId, so updateConvertView can find this row's listener again.
		layout.setTag(resId, memory);
		mShownLayouts.add(layout);
		// A new row gets its open state applied at once.
		updateConvertView(target, position);
	}

	/** 复用的行：改成新位置，并按该位置的状态打开或收起 */
	public void updateConvertView(View target, int position) {
		int resId = ((SwipeAdapterInterface) mAdapter).getSwipeLayoutResourceId(position);
		SwipeLayout layout = (SwipeLayout) target.findViewById(resId);
		((PositionMemory) layout.getTag(resId)).position = position;
		if (isOpen(position)) {
			layout.open();
		} else {
			layout.close();
		}
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		mOpenPositions.clear();
		// The open set is emptied, so every visible row closes on the next getView.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public Mode getMode() {
		return mode;
	}

	@Override
	public void openItem(int position) {
		// In Single mode the set is cleared first, so only this position stays open; redrawing
		// closes the other rows through updateConvertView.
		if (mode == Mode.Single) {
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		// The loop runs over a copy, so a listener that calls removeShownLayouts during close()
		// cannot break it. A null argument closes every shown layout.
		for (SwipeLayout s : new ArrayList<SwipeLayout>(mShownLayouts)) {
			if (s != layout) {
				s.close();
			}
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		// Returns a copy, so changing it leaves the open set alone.
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : mShownLayouts) {
			if (s.isOpen()) {
				open.add(s);
			}
		}
		return open;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

	/**
	 * Each layout keeps one of these as a swipe listener; its position is rewritten on reuse, so
	 * callbacks report the position the row was last bound to.
	 */
	private class PositionMemory implements SwipeLayout.SwipeListener {
		int position;

		PositionMemory(int position) {
			this.position = position;
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			// In Single mode a swipe that opens this row first closes every other shown layout,
			// and their onClose callbacks remove their positions.
			if (mode == Mode.Single) {
				closeAllExcept(layout);
			}
			mOpenPositions.add(position);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(position);
		}
	}
}
