package com.company.xiangmu.wenda;

import android.app.Activity;
import android.view.View;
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
		ListAdapter ad = data((ListView) a.findViewById(listId));
		List<T> items = new ArrayList<T>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			items.add((T) ((BambooBaseAdapter<?>) ad).getItem(i));
		}
		return items;
	}

	/** The row view of item i, as the list builds it. */
	protected static View rowView(Activity a, int listId, int i) {
		return row((ListView) a.findViewById(listId), i);
	}

	/** Taps item i (the list's header rows not counted). */
	protected static void tapRow(Activity a, int listId, int i) {
		tapRow((ListView) a.findViewById(listId), i);
	}

	/** Taps the XListView's "more" footer, as a user does at the list's end; false when it is hidden. */
	protected static boolean tapMore(Activity a, int listId) {
		View hint = footer((ListView) a.findViewById(listId));
		return hint.getVisibility() == View.VISIBLE && hint.performClick();
	}
}
