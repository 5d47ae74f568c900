package com.company.xiangmu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyStoreActivity;
import com.company.xiangmu.news.bean.MColletionPageModel;
import com.company.xiangmu.news.bean.MSimplePageModel;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.google.gson.JsonObject;

import campus.NewsApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** News jobs N1-N8 against the campus server stand-in. */
public class NewsTest extends CampusTestCase {

	/** N1, N2: the category tabs; "热点" lists the most read pages, a category pages by 10 (a failed load-more is asked again), a row opens its article, a tab shown again starts at its first page. */
	@Test
	public void tabsHotNewsAndPagedCategory() throws Exception {
		NewsListActivity a = start(NewsListActivity.class, null);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_pager);
		waitFor("tabs", () -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("学校新闻", pager.getAdapter().getPageTitle(1));
		ListView hot = tabList(a, 0);
		waitFor("hot news", () -> data(hot).getCount() == 10);
		assertEquals("n1", ((MSimplePageModel) data(hot).getItem(0)).id); // page_vp 320, the most read

		pager.setCurrentItem(1);
		ListView news = tabList(a, 1);
		waitFor("first page", () -> data(news).getCount() == 10);
		assertEquals("实验楼正式启用", ((MSimplePageModel) data(news).getItem(0)).article_title); // newest first
		loadMoreAfterAFailure(news, "pages/getNewsByCatagoryId", new NewsApi());
		waitFor("second page", () -> data(news).getCount() == 12);
		assertEquals(View.GONE, footer(news).getVisibility()); // a short page ends the paging

		news.performItemClick(row(news, 0), news.getHeaderViewsCount(), 0);
		Intent open = nextStarted(a);
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("n12", open.getStringExtra("pageid"));
		assertEquals("实验楼正式启用", open.getStringExtra("pagename"));

		pager.setCurrentItem(3, false); // two tabs away, the pager lets the tab's view go
		waitFor("tab 1 let go", () -> tabList(a, 1) != news);
		pager.setCurrentItem(1, false);
		waitFor("tab 1 again", () -> tabList(a, 1) != null && data(tabList(a, 1)).getCount() > 0);
		assertEquals(10, data(tabList(a, 1)).getCount()); // the first page, not the last
		assertEquals(View.VISIBLE, footer(tabList(a, 1)).getVisibility());
	}

	/** N3: the article in the WebView, a long title cut to 7, and its comments newest first, paged by 10 (a failed load-more is asked again). */
	@Test
	public void articleWithPagedComments() {
		for (int i = 0; i < 10; i++) {
			server.db.insert("news.posts", post("x" + i, "n1", "u2", "2015-09-02 0" + i + ":00:00"));
		}
		NewsDetailActivity a = start(NewsDetailActivity.class, intent(NewsDetailActivity.class, "pageid", "n1", "pagename", "新学期开学典礼举行"));
		ListView list = (ListView) a.findViewById(R.id.xl_newsdetail);
		waitFor("comments", () -> data(list).getCount() == 10);
		assertEquals("新学期开学典礼...", ((TextView) a.findViewById(R.id.ttvl_titleTextView)).getText().toString());
		assertEquals("http://app.campus.example:4567/html/n1", shadowOf((WebView) a.findViewById(R.id.tv_news_content)).getLastLoadedUrl());
		assertEquals("12", text(a, R.id.tv_discuss_count));
		assertEquals("x9", ((MUserPostModel) data(list).getItem(0)).post_id);
		loadMoreAfterAFailure(list, "pages/getPagePosts", new NewsApi());
		waitFor("older comments", () -> data(list).getCount() == 12);
		assertEquals("开学快乐！", ((MUserPostModel) data(list).getItem(11)).post_content);
	}

	/** N3: a page that takes no comments hides the comment bar and loads none; one that takes them, opened on the same screen, shows it again. */
	@Test
	public void articleWithoutComments() {
		NewsDetailActivity a = start(NewsDetailActivity.class, intent(NewsDetailActivity.class, "pageid", "n7", "pagename", "校园网升级通知"));
		waitFor("article", () -> shadowOf((WebView) a.findViewById(R.id.tv_news_content)).getLastLoadedUrl() != null);
		assertEquals(View.GONE, a.findViewById(R.id.rl_foot).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.v_news_lineshow).getVisibility());
		a.onNewIntent(intent(NewsDetailActivity.class, "pageid", "n1", "pagename", "开学"));
		ListView list = (ListView) a.findViewById(R.id.xl_newsdetail);
		waitFor("comments", () -> data(list).getCount() == 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_foot).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.v_news_lineshow).getVisibility());
	}

	/** N4: the star favourites the article, which then shows in "my favourites"; a second tap removes it. */
	@Test
	public void favouriteAndUnfavourite() {
		login("20150101", "123456");
		NewsDetailActivity a = start(NewsDetailActivity.class, intent(NewsDetailActivity.class, "pageid", "n2", "pagename", "图书馆延长开放时间"));
		waitFor("article", () -> shadowOf((WebView) a.findViewById(R.id.tv_news_content)).getLastLoadedUrl() != null);
		a.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.db.where("my.collections", "c_id", "n2").size());

		MyStoreActivity store = start(MyStoreActivity.class, null);
		ListView mine = (ListView) store.findViewById(R.id.lv_mystore_news);
		waitFor("my favourites", () -> mine.getAdapter() != null && data(mine).getCount() == 2);
		assertEquals("n2", ((MColletionPageModel) data(mine).getItem(0)).page.id); // newest first

		a.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("unfavourite", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.db.where("my.collections", "c_id", "n2").isEmpty());
	}

	/** N4, N6, N7, N8: logged out, the star, the comment buttons and a user's page lead to the login screen. */
	@Test
	public void loggedOutLeadsToLogin() {
		NewsDetailActivity a = start(NewsDetailActivity.class, intent(NewsDetailActivity.class, "pageid", "n2", "pagename", "图书馆"));
		waitFor("article", () -> shadowOf((WebView) a.findViewById(R.id.tv_news_content)).getLastLoadedUrl() != null);
		for (int id : new int[] { R.id.ttvl_rightTabButton, R.id.tv_discuss, R.id.rl_discuss }) {
			a.findViewById(id).performClick();
			waitFor("login screen", () -> nextIs(a, ActivationActivity.class));
		}
		assertTrue(server.db.where("my.collections", "c_id", "n2").isEmpty());
		OtherDiscussActivity other = start(OtherDiscussActivity.class, intent(OtherDiscussActivity.class, "pageid", "u2", "pagename", "他人信息"));
		waitFor("login screen", () -> nextIs(other, ActivationActivity.class));
	}

	/** N5: a vote counts once per user and comment: zan adds one, a later cai on it is refused; logged out asks to log in. */
	@Test
	public void voteOnceOnAComment() {
		login("20150101", "123456");
		NewsDetailActivity a = start(NewsDetailActivity.class, intent(NewsDetailActivity.class, "pageid", "n1", "pagename", "开学"));
		ListView list = (ListView) a.findViewById(R.id.xl_newsdetail);
		waitFor("comments", () -> data(list).getCount() == 2);
		View row = row(list, 0); // p2, by 李四: 1 up, 1 down
		TextView zan = (TextView) row.findViewById(R.id.tv_zan), cai = (TextView) row.findViewById(R.id.tv_cai);
		zan.performClick();
		waitFor("vote", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", zan.getText().toString());
		assertEquals(2, server.db.find("news.posts", "post_id", "p2").get("zan_count").getAsInt());
		cai.performClick();
		waitFor("refusal", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", cai.getText().toString());

		HttpTools.getInstance().clearCookies(); // logged out
		row(list, 1).findViewById(R.id.tv_cai).performClick();
		waitFor("login screen", () -> nextIs(a, ActivationActivity.class));
		assertEquals(0, server.db.find("news.posts", "post_id", "p1").get("cai_count").getAsInt());
	}

	/** N6: a written comment is stored and the article reopens with it at the top of its comments. */
	@Test
	public void writeAComment() throws Exception {
		login("20150101", "123456");
		DiscussSend send = start(DiscussSend.class, intent(DiscussSend.class, "pageid", "n2"));
		((EditText) send.findViewById(R.id.et_discusscontent)).setText("延长到22点太好了");
		send.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("sent", send::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		Activity article = startNext(send);
		ListView list = (ListView) article.findViewById(R.id.xl_newsdetail);
		waitFor("comments", () -> data(list).getCount() == 1);
		MUserPostModel p = (MUserPostModel) data(list).getItem(0);
		assertEquals("延长到22点太好了", p.post_content);
		assertEquals("张三", p.post_user_nickname);
	}

	/** N6: empty text is not sent; a page that takes no comments refuses it and the screen closes. */
	@Test
	public void commentRefused() {
		login("20150101", "123456");
		DiscussSend send = start(DiscussSend.class, intent(DiscussSend.class, "pageid", "n7"));
		send.findViewById(R.id.ttvl_rightTabButton).performClick();
		assertEquals("评论内容不能为空 !", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
		((EditText) send.findViewById(R.id.et_discusscontent)).setText("升级顺利");
		send.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("refusal", send::isFinishing);
		assertEquals("该文章不允许评论", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(send));
		assertEquals(0, server.db.count("news.posts", "post_page_id", "n7"));
	}

	/** N7: all comments, Hot (most up-votes first) shown first, Recent (newest first) on its button; a Recent row and an avatar open its user's page. */
	@Test
	public void hotAndRecentComments() {
		server.db.insert("news.posts", post("x1", "n1", "u2", "2015-09-03 10:00:00"));
		DiscussDetail a = start(DiscussDetail.class, intent(DiscussDetail.class, "pageid", "n1"));
		ViewGroup content = (ViewGroup) a.findViewById(R.id.rl_content);
		waitFor("hot", () -> content.getChildCount() == 1 && data(tabList(content, 0)).getCount() == 3);
		assertEquals("p1", ((MUserPostModel) data(tabList(content, 0)).getItem(0)).post_id); // 3 up-votes

		a.findViewById(R.id.rl_recentdiscuss).performClick();
		waitFor("recent", () -> content.getChildCount() == 2 && data(tabList(content, 1)).getCount() == 3);
		assertEquals(View.GONE, content.getChildAt(0).getVisibility());
		ListView recent = tabList(content, 1);
		assertEquals("x1", ((MUserPostModel) data(recent).getItem(0)).post_id);
		tapRow(recent, 0);
		assertEquals("u2", nextStarted(a).getStringExtra("pageid"));

		row(recent, 0).findViewById(R.id.iv_discuss_user).performClick();
		Intent user = nextStarted(a);
		assertEquals(OtherDiscussActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("u2", user.getStringExtra("pageid"));
		assertEquals("他人信息", user.getStringExtra("pagename"));
	}

	/** N8: a user's page: their name and signature, their comments with the article of each, paged by 10 (a failed load-more is asked again), a row opens it. */
	@Test
	public void aUsersComments() {
		for (int i = 10; i < 21; i++) {
			server.db.insert("news.posts", post("x" + i, "c1", "u2", "2015-08-" + i + " 10:00:00"));
		}
		login("20150101", "123456");
		OtherDiscussActivity a = start(OtherDiscussActivity.class, intent(OtherDiscussActivity.class, "pageid", "u2", "pagename", "他人信息"));
		ListView list = (ListView) a.findViewById(R.id.xl_other_discussdetail);
		waitFor("comments", () -> data(list).getCount() == 10);
		assertEquals("李四", text(a, R.id.tv_other_nikename));
		assertEquals("Hello campus", text(a, R.id.tv_other_qianming));
		assertEquals("实验楼正式启用", ((TextView) row(list, 0).findViewById(R.id.tv_other_realcontent)).getText().toString());
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		assertEquals("n1", nextStarted(a).getStringExtra("pageid"));
		loadMoreAfterAFailure(list, "posts/getUserPagePosts", new NewsApi());
		waitFor("the second page", () -> data(list).getCount() >= 13);
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < data(list).getCount(); i++) {
			shown.add(((MUserPostModel) data(list).getItem(i)).post_id);
		}
		assertEquals(13, data(list).getCount()); // each comment once
		assertEquals(13, shown.size());
	}

	/** N5: the coloured icon of a vote stays with its comment, not with the row, when rows are reused. */
	@Test
	public void voteIconStaysWithItsComment() {
		login("20150101", "123456");
		NewsDetailActivity a = start(NewsDetailActivity.class, intent(NewsDetailActivity.class, "pageid", "n1", "pagename", "开学"));
		ViewGroup content = (ViewGroup) start(DiscussDetail.class, intent(DiscussDetail.class, "pageid", "n1")).findViewById(R.id.rl_content);
		ListView detail = (ListView) a.findViewById(R.id.xl_newsdetail);
		waitFor("comments", () -> data(detail).getCount() == 2 && content.getChildCount() == 1 && data(tabList(content, 0)).getCount() == 2);
		for (ListView list : new ListView[] { detail, tabList(content, 0) }) { // p2 first in the article, p1 in Hot
			View row = row(list, 0);
			row.findViewById(R.id.tv_zan).performClick();
			waitFor("vote", () -> zanIcon(row) == R.drawable.zan_color);
			assertEquals(R.drawable.zan, zanIcon(data(list).getView(1, row, list)));
			assertEquals(R.drawable.zan_color, zanIcon(data(list).getView(0, null, list)));
		}
	}

	/** N7, N8: screens of one kind open at once (a school article's comments under a news article's) each page their own posts, also after a failed load-more. */
	@Test
	public void twoCommentScreensAtOnce() {
		for (int i = 10; i < 21; i++) {
			server.db.insert("news.posts", post("x" + i, "n1", "u2", "2015-08-" + i + " 10:00:00"));
		}
		login("20150101", "123456");
		DiscussDetail first = start(DiscussDetail.class, intent(DiscussDetail.class, "pageid", "n1"));
		ViewGroup content = (ViewGroup) first.findViewById(R.id.rl_content);
		first.findViewById(R.id.rl_recentdiscuss).performClick();
		ListView posts = (ListView) start(OtherDiscussActivity.class, intent(OtherDiscussActivity.class, "pageid", "u2")).findViewById(R.id.xl_other_discussdetail);
		waitFor("first screens", () -> content.getChildCount() == 2 && data(tabList(content, 1)).getCount() == 10 && data(posts).getCount() == 10);
		DiscussDetail second = start(DiscussDetail.class, intent(DiscussDetail.class, "pageid", "n2"));
		second.findViewById(R.id.rl_recentdiscuss).performClick();
		start(OtherDiscussActivity.class, intent(OtherDiscussActivity.class, "pageid", "u1"));
		waitFor("second screens", () -> ((ViewGroup) second.findViewById(R.id.rl_content)).getChildCount() == 2 && noDialogShowing());

		loadMoreAfterAFailure(tabList(content, 0), "pages/getPagePosts", new NewsApi());
		waitFor("the next hot page", () -> data(tabList(content, 0)).getCount() == 13);
		loadMoreAfterAFailure(tabList(content, 1), "pages/getPagePosts", new NewsApi());
		loadMore(posts);
		waitFor("the next pages", () -> data(tabList(content, 1)).getCount() == 13 && data(posts).getCount() == 13);
	}

	/** N2, N7: a list that the server refuses closes its loading dialog. */
	@Test
	public void refusedListsCloseTheirDialog() {
		refuse("pages/getHotnews", "服务器忙");
		refuse("pages/getPagePosts", "服务器忙");
		NewsListActivity a = start(NewsListActivity.class, null);
		waitFor("hot news asked", () -> tabList(a, 0) != null);
		waitFor("no loading dialog", CampusTestCase::noDialogShowing);
		DiscussDetail d = start(DiscussDetail.class, intent(DiscussDetail.class, "pageid", "n1"));
		d.findViewById(R.id.rl_recentdiscuss).performClick();
		waitFor("recent asked", () -> ((ViewGroup) d.findViewById(R.id.rl_content)).getChildCount() == 2);
		waitFor("no loading dialog", CampusTestCase::noDialogShowing);
	}

	/** N2, N7: a list that answers after its screen has closed is dropped, without a crash. */
	@Test
	public void listAnsweringAfterItsScreenClosed() throws Exception {
		ActivityController<NewsListActivity> news = Robolectric.buildActivity(NewsListActivity.class);
		closeBeforeTheReply(news, "pages/getNewsByCatagoryId", news::setup);
		ActivityController<DiscussDetail> comments = Robolectric.buildActivity(DiscussDetail.class, intent(DiscussDetail.class, "pageid", "n1")).setup();
		ViewGroup content = (ViewGroup) comments.get().findViewById(R.id.rl_content);
		waitFor("hot comments", () -> content.getChildCount() == 1 && data(tabList(content, 0)).getCount() == 2);
		closeBeforeTheReply(comments, "pages/getPagePosts", () -> comments.get().findViewById(R.id.rl_recentdiscuss).performClick());
	}

	// ---- helpers

	public static JsonObject post(String id, String page, String user, String time) {
		JsonObject p = new JsonObject();
		p.addProperty("post_id", id);
		p.addProperty("post_page_id", page);
		p.addProperty("post_user_id", user);
		p.addProperty("post_time", time);
		p.addProperty("post_content", "评论" + id);
		p.addProperty("zan_count", 0);
		p.addProperty("cai_count", 0);
		return p;
	}

	private static int zanIcon(View row) {
		return shadowOf(((TextView) row.findViewById(R.id.tv_zan)).getCompoundDrawables()[0]).getCreatedFromResId();
	}


	/** open sends a request on path, which the server holds until the screen has closed; its reply must then do no harm. */
	private void closeBeforeTheReply(ActivityController<?> screen, String path, Runnable open) {
		CountDownLatch asked = new CountDownLatch(1), closed = new CountDownLatch(1);
		server.on(path, c -> {
			asked.countDown();
			closed.await(10, TimeUnit.SECONDS);
			c.list(new ArrayList<JsonObject>());
		});
		open.run();
		waitFor("the request", () -> asked.getCount() == 0);
		screen.pause().stop().destroy();
		closed.countDown();
		long t = System.currentTimeMillis() + 1000;
		waitFor("the late reply", () -> System.currentTimeMillis() > t);
	}

	private static boolean nextIs(Activity from, Class<?> screen) {
		return screen.getName().equals(startedClass(from));
	}

	/** The list of a category tab, or null while the pager holds no view for it. */
	private static ListView tabList(NewsListActivity a, int tab) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + tab);
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.xl_newslist);
	}

	private static ListView tabList(ViewGroup content, int i) {
		return (ListView) content.getChildAt(i).findViewById(R.id.xl_hotdiscuss);
	}
}
