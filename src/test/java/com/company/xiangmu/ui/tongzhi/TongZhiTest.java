/*
 * Exercises the notice screens against the test server. The list test enters from the first campus
 * tile and checks a ten-row page framed by header and footer rows. It then loads a second page,
 * inserts a notice, refreshes and opens that notice. The detail test checks the fields, the cut
 * title and the page loaded into the WebView. The last test checks that refused requests still
 * close each screen's wait dialog.
 */
package com.company.xiangmu.ui.tongzhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import campus.HomeApi;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.news.bean.MSimpleCatagoryModel;
import com.company.xiangmu.shoolYard.ShoolYardListAllActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** T1-T2: the notices, from the campus home's "tongzhi" tile. */
public class TongZhiTest extends CampusTestCase {

	@Test
	public void noticeListPagesByTenRefreshesAndOpensANotice() throws Exception {
		ShoolYardListAllActivity campus = start(ShoolYardListAllActivity.class, null);
		GridView tiles = (GridView) campus.findViewById(R.id.gv_shoollistall);
		waitFor("the campus tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
		assertEquals("tongzhi", ((MSimpleCatagoryModel) tiles.getAdapter().getItem(0)).id);
		// A fresh row view is built from the adapter and its row layout is clicked, as a tap on
		// the first tile would be.
		tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.rl_shool_list_all).performClick();
		TongZhiActivity notices = (TongZhiActivity) startNext(campus);
		ListView list = (ListView) notices.findViewById(R.id.xl_tongzhi);
		// The ten notices of a page sit at positions 1 to 10, between the header at 0 and the
		// footer.
		waitFor("the first page", () -> list.getAdapter().getCount() == 2 + 10); // header and footer rows
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("关于国庆节放假的通知", text(first, R.id.tv_tongzhititle));
		assertEquals("10月1日至7日放假，10月8日上课", text(first, R.id.tv_tongzhicontent));
		assertEquals("2015-09-25 09:00:00", text(first, R.id.tv_tongzhitime));
		loadMoreAfterAFailure(list, "notice/getNoticeList", new HomeApi());
		// There are twelve notices in all, so the second page adds only two and the count goes
		// from 12 to 14 rows.
		waitFor("the second page", () -> list.getAdapter().getCount() == 2 + 12);

		JsonObject news = new JsonObject();
		news.addProperty("id", "t13");
		news.addProperty("article_title", "停水通知");
		news.addProperty("article_subtitle", "周日全天停水");
		news.addProperty("pub_time", "2015-09-28 09:00:00");
		server.db.insert("notices.pages", news);
		// A refresh reloads from the first page, so the list drops back to ten notices with the
		// inserted one on top.
		notices.onRefresh();
		waitFor("the refreshed first page", () -> list.getAdapter().getCount() == 2 + 10
				&& "停水通知".equals(text(list.getAdapter().getView(1, null, list), R.id.tv_tongzhititle)));
		// Position 1 is the first notice, past the header row.
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted(notices);
		assertEquals(TongZhiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("t13", detail.getStringExtra("pageid"));
		assertEquals("停水通知", detail.getStringExtra("pagename"));
	}

	@Test
	public void noticeDetailShowsTheNoticeAndItsPage() {
		Intent i = new Intent().putExtra("pageid", "t2").putExtra("pagename", "四六级考试报名通知");
		TongZhiDetailActivity detail = start(TongZhiDetailActivity.class, i);
		TextView from = (TextView) detail.findViewById(R.id.tv_tongzhidetail_frome);
		waitFor("the notice", () -> from.getText().length() > 0);
		// The nine-character title keeps its first seven characters and gains "..." in the title
		// bar only; the page's own title field keeps it whole.
		assertEquals("四六级考试报名...", text(detail.getWindow().getDecorView(), R.id.ttvl_titleTextView)); // long titles cut at 7
		assertEquals("四六级考试报名通知", text(detail.getWindow().getDecorView(), R.id.tv_tongzhidetail_title));
		assertEquals("2015-09-14 09:00:00", text(detail.getWindow().getDecorView(), R.id.tv_tongzhidetail_time));
		assertEquals("来源 ：教务处", from.getText().toString());
		WebView page = (WebView) detail.findViewById(R.id.tv_tongzhidetail_content);
		assertEquals("http://app.campus.example:4567/html/t2", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void refusedListAndDetailCloseTheirWaitDialogs() {
		refuse("notice/getNoticeList", "暂无通知");
		refuse("pages/getPageById", "通知已删除");
		start(TongZhiActivity.class, null);
		// The latest dialog is the list's wait dialog, and it must close even though the server
		// refused the request.
		waitFor("the list's dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		start(TongZhiDetailActivity.class, new Intent().putExtra("pageid", "t2").putExtra("pagename", "通知"));
		waitFor("the detail's dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
