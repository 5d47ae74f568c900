/*
 * Registered through SwipeLayout.addSwipeListener; setOpen calls these only when the open state
 * actually changes.
 */
package com.company.xiangmu.my.tools;

/**
 * SwipeLayout.SwipeListener的空实现，只需覆盖关心的回调
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
