package com.company.xiangmu.wenda;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.adapter.BambooBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** What the Q&A tests share: reading a screen's list and tapping its rows and XListView footer. */
public abstract class QaTestCase extends CampusTestCase {

	/** The items that the list with this id shows, in order. */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> rows(Activity a, int listId) {
		ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
		if (ad instanceof HeaderViewListAdapter) {
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		}
		List<T> items = new ArrayList<T>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			items.add((T) ((BambooBaseAdapter<?>) ad).getItem(i));
		}
		return items;
	}

	/** The row view of item i, as the list builds it. */
	protected static View rowView(Activity a, int listId, int i) {
		ListView lv = (ListView) a.findViewById(listId);
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps item i (the list's header rows not counted). */
	protected static void tapRow(Activity a, int listId, int i) {
		ListView lv = (ListView) a.findViewById(listId);
		int pos = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	/** Taps the XListView's "more" footer, as a user does at the list's end; false when it is hidden. */
	protected static boolean tapMore(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		View hint = ((android.view.ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
		return hint.getVisibility() == View.VISIBLE && hint.performClick();
	}
}
