/*
 * Links a RadioGroup to a list of fragments by position: child i of the group selects fragment i
 * in the container. Fragments are added on their first selection and are then hidden and shown
 * rather than replaced, so each one keeps its state. The constructor shows fragment 0 without
 * checking any button.
 */
package com.company.xiangmu.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup切换Fragment：第i个子按钮选中时在容器中显示第i个Fragment，开始时显示第0个
 */
public class TabUtils implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public TabUtils(FragmentManager fragmentManager, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs, OnRgsExtraCheckedChangedListener listener) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.onRgsExtraCheckedChangedListener = listener;
		// Adds fragment 0 at once, so that showTab later finds it already added and only hides or
		// shows it.
		fragmentManager.beginTransaction().add(fragmentContentId, fragments.get(0)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the index of the checked button among the group's children. A checkedId of -1, as
		// sent when the check is cleared, matches no child and changes nothing.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId, i);
				}
				return;
			}
		}
	}

	/**
	 * Works in a single transaction: the chosen fragment is shown, or added if new, and every
	 * other added fragment is hidden. An index beyond the fragment list hides them all.
	 */
	private void showTab(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (fragment.isAdded()) {
					ft.show(fragment);
				} else {
					ft.add(fragmentContentId, fragment);
				}
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
