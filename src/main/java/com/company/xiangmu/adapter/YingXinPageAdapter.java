/*
 * Supplies one YingXinFragment per tab, passing the id at that position as its "id" argument and
 * taking the tab titles from the title array.
 */
package com.company.xiangmu.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.company.xiangmu.yingxin.YingXinFragment;

import java.util.List;

/**
 * 迎新page适配器
 * 
 * @Package com.company.xiangmu.adapter
 * @File YingXinPageAdapter.java
 */
public class YingXinPageAdapter extends FragmentPagerAdapter {
	private String[] title;
	private List<String> ids;

	public YingXinPageAdapter(FragmentManager fm, String[] title,
			List<String> ids) {
		super(fm);
		this.title = title;
		this.ids = ids;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position. The
		// title array sets the count, so ids must be at least as long as it.
		Fragment fragment = new YingXinFragment();
		Bundle args = new Bundle();
		args.putString("id", ids.get(position));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title[position % title.length];
	}

	@Override
	public int getCount() {
		return title != null ? title.length : 0;
	}
}
