/*
 * Supplies a ViewPager with one news-list fragment per id, each titled from a title array at the
 * same positions.
 */
package com.company.xiangmu.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.company.xiangmu.news.fragment.NewsFragmentCreater;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class NewsListPageAdapter extends FragmentPagerAdapter {
	private String[] title;
	private List<String> ids;

	public NewsListPageAdapter(FragmentManager fm, String[] title, List<String> ids) {
		super(fm);
		this.title = title;
		this.ids = ids;
	}

	@Override
	public Fragment getItem(int position) {
		// ids needs at least getCount() entries, because every position below title.length is
		// looked up in it.
		Fragment activityfragment = NewsFragmentCreater.newInstance(ids.get(position));
		LogUtils.i("position : "+position + "  ids.getposition "+ids.get(position));
		return activityfragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps the index, e.g. with 3 titles position 4 gives title[1].
		return title[position % title.length];
	}

	@Override
	public int getCount() {
		// A null title array yields zero pages.
		return title != null ? title.length : 0;
	}
}
