/*
 * Base for adapters whose rows hold a SwipeLayout. The final getView sends every row through a
 * SwipeItemMangerImpl before the subclass fills it: new rows are registered with initialize, and
 * reused rows get updateConvertView, which moves their remembered position and reopens or closes
 * them to match.
 */
package com.company.xiangmu.my.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 行内含SwipeLayout的适配器：新行由generateView生成，每次都由fillValues填数据
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

	protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
			mItemManger.initialize(v, position);
		} else {
			mItemManger.updateConvertView(v, position);
		}
		fillValues(position, v);
		return v;
	}
}
