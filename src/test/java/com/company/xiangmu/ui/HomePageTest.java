/*
 * Checks the home page: the first-run tutorial, the recommended news list, the quick-launch arc,
 * the drawer, Back to exit and the push alias. The arc helpers read the floating menu's
 * SubActionButtons straight from the content view. They list each slot's tag, which is the app id
 * or "null" when the slot is empty, and AppStoreTest uses them too. Most tests start the page,
 * wait for its asynchronous loads from the server data, then click or touch and read the started
 * intent or the toast.
 */
package com.company.xiangmu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyStoreActivity;
import com.company.xiangmu.my.chaxun.ClassChartActivity;
import com.company.xiangmu.my.tools.XListView;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.utils.MainEvent;
import com.company.xiangmu.wenda.WendaActivity;
import com.google.gson.JsonObject;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** H3-H7 and the push alias of H8: the home page as the first-run guide opens it. */
public class HomePageTest extends CampusTestCase {

	/** The arc's five slots as shown, slot 1 first (the menu adds them last to first). */
	static List<View> arc(Activity home) {
		List<View> slots = new ArrayList<View>();
		ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
		// Walks the children from last to first because the menu adds its slot views in reverse,
		// so the result comes out slot 1 first. Only SubActionButton children are kept, not the
		// page's own layout.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			if (content.getChildAt(i) instanceof SubActionButton) {
				slots.add(content.getChildAt(i));
			}
		}
		return slots;
	}

	static String tags(Activity home) {
		List<String> tags = new ArrayList<String>();
		for (View v : arc(home)) {
			// String.valueOf turns an untagged slot into the text "null", which is how an empty
			// slot shows up in the list.
			tags.add(String.valueOf(v.getTag()));
		}
		return tags.toString();
	}

	private Activity home() {
		// Starts a new home page on each call. Later calls see what earlier pages saved, such as
		// the cleared first-run flag.
		return start(HomePageActivity.class, null);
	}

	@Test
	public void tutorialStepsThroughFourPicturesOnTheFirstRunOnly() {
		Activity home = home();
		View overlay = home.findViewById(R.id.rl_first_show);
		int[] pics = { R.id.iv_sp_one, R.id.iv_sp_two, R.id.iv_sp_three, R.id.iv_sp_four };
		// Before click i only picture i is visible, and each click on the overlay moves on by one.
		// After four clicks the overlay is gone.
		for (int i = 0; i < 4; i++) {
			for (int p = 0; p < 4; p++) {
				assertEquals(p == i, home.findViewById(pics[p]).getVisibility() == View.VISIBLE);
			}
			overlay.performClick();
		}
		assertEquals(View.GONE, overlay.getVisibility());
		assertFalse(BaseApplication.getFirstLogin());
		// A second home page no longer shows the overlay, because the first one cleared the
		// first-run flag.
		assertEquals(View.GONE, home().findViewById(R.id.rl_first_show).getVisibility());
	}

	@Test
	public void recommendedNewsListRefreshesAndOpensTheArticle() {
		HomePageActivity home = (HomePageActivity) home();
		XListView list = (XListView) home.findViewById(R.id.homePage_lv);
		waitFor("the news", () -> list.getAdapter().getCount() == 2 + 5); // header and footer rows
		// Position 1 is the first news row, right after the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("人工智能学术讲座", ((TextView) row.findViewById(R.id.item_homepage_title)).getText().toString());
		assertEquals("学术", ((TextView) row.findViewById(R.id.item_homepage_tvTop)).getText().toString());
		assertEquals("动态", ((TextView) row.findViewById(R.id.item_homepage_tvDown)).getText().toString());

		// Copies page n3 as a new recommended page n99 with a later pub_time. After the refresh it
		// heads the list at position 1, and the row count grows from 5 to 6.
		JsonObject page = server.db.page("n3").deepCopy();
		page.addProperty("id", "n99");
		page.addProperty("article_is_recommends", true);
		page.addProperty("pub_time", "2015-09-30 08:00:00");
		server.db.insert("news.pages", page);
		home.onRefresh();
		waitFor("the refreshed news", () -> list.getAdapter().getCount() == 2 + 6);
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted(home);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("n99", detail.getStringExtra("pageid"));
		assertEquals("秋季运动会报名开始", detail.getStringExtra("pagename"));
	}

	@Test
	public void aPullWhoseRefreshFailsEndsSoTheListCanBePulledAgain() {
		XListView list = (XListView) home().findViewById(R.id.homePage_lv);
		waitFor("the news", () -> list.getAdapter().getCount() == 2 + 5);
		cutOff("pages/getHomeRecommendPages");
		// The hint TextView is the first child of the first child of the header row at position 0.
		TextView hint = (TextView) ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A drag of 590 pixels down from near the top, then a release. The header shows it is
		// loading while the cut-off request fails.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
		assertEquals("正在加载…", hint.getText().toString());
		// The header only returns to its idle text after the failure, so the list can be pulled
		// again.
		waitFor("the pull to end", () -> "下拉刷新".equals(hint.getText().toString()));
	}

	@Test
	public void arcShowsTheQuickLaunchAppsAndASlotOpensItsApp() {
		Activity home = home();
		waitFor("the arc", () -> arc(home).size() == 5);
		assertEquals("[xinwen, xiaoyuan, quanzi, null, null]", tags(home)); // the default slots when logged out
		// Index 2 is quanzi's slot, and it opens the question-and-answer screen.
		arc(home).get(2).performClick();
		assertEquals(WendaActivity.class.getName(), startedClass(home));
	}

	@Test
	public void anAppTheHomePageDoesNotKnowTakesABlankSlot() {
		JsonObject app = new JsonObject();
		app.addProperty("id", "ditu");
		app.addProperty("name", "地图");
		server.db.insert("apps.items", app);
		// ditu is added after the three known defaults, so it fills the fourth slot even though
		// the page has no special handling for it.
		server.db.array("apps.default_quick_launch").add("ditu");
		Activity home = home();
		waitFor("the arc", () -> tags(home).equals("[xinwen, xiaoyuan, quanzi, ditu, null]"));
	}

	@Test
	public void drawerListAndLoginWorkBeforeTheArcHasCome() throws Exception {
		// With quick launch cut off the arc never arrives, but the news list and drawer must still
		// respond.
		cutOff("appstore/getUserHomeQuickLauch");
		HomePageActivity home = (HomePageActivity) home();
		XListView list = (XListView) home.findViewById(R.id.homePage_lv);
		waitFor("the news", () -> list.getAdapter().getCount() == 2 + 5);
		home.toggleMenu(null);
		list.performItemClick(null, 1, 0); // closes the drawer only
		assertNull(nextStarted(home));
		// Once reset, the endpoint answers again. Posting refreshUser on the EventBus then makes
		// the page fetch the arc a second time.
		server.reset(); // the network is back
		EventBus.getDefault().post(new MainEvent("refreshUser")); // as a login does
		waitFor("the arc", () -> tags(home).equals("[xinwen, xiaoyuan, quanzi, null, null]"));
	}

	@Test
	public void emptySlotOpensTheStoreWhenLoggedInAndTheLoginOtherwise() {
		Activity home = home();
		waitFor("the arc", () -> arc(home).size() == 5);
		arc(home).get(4).performClick();
		waitFor("the login", () -> shadowOf(home).peekNextStartedActivity() != null);
		// Logged out, an empty slot shows the login toast and opens activation.
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivationActivity.class.getName(), startedClass(home));

		login("20150101", "123456");
		Activity mine = home();
		// Once logged in, u1's own arc replaces the defaults, and its empty fifth slot opens the
		// store in empty-slot mode.
		waitFor("the user's arc", () -> tags(mine).equals("[xinwen, yingxin, xiaoyuan, chaxun, null]"));
		arc(mine).get(4).performClick();
		waitFor("the store", () -> shadowOf(mine).peekNextStartedActivity() != null);
		Intent store = nextStarted(mine);
		assertEquals(AppStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("null", store.getStringExtra("id"));
	}

	@Test
	public void longPressOnASlotOpensOnlyTheStoreForThatSlot() {
		login("20150101", "123456");
		Activity home = home();
		waitFor("the arc", () -> arc(home).size() == 5);
		View slot = arc(home).get(0);
		long t = SystemClock.uptimeMillis();
		slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Advances the main looper's clock 100 ms past the long-press timeout while the finger is
		// down, so the press counts as long before the release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		slot.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor("the store", () -> shadowOf(home).peekNextStartedActivity() != null);
		// One more second runs, so a click fired by the release, if there were one, would be
		// queued before the check below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent store = nextStarted(home);
		assertEquals(AppStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("xinwen", store.getStringExtra("id"));
		assertNull(nextStarted(home)); // not the news app as well
	}

	@Test
	public void drawerHeaderShowsTheProfileWhenLoggedInAndALoginLinkOtherwise() {
		Activity out = home();
		waitFor("the login check", () -> out.findViewById(R.id.self_tv_login).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, out.findViewById(R.id.self_tv_name).getVisibility());
		assertEquals("", ((TextView) out.findViewById(R.id.self_tv_name)).getText().toString());

		login("20150101", "123456");
		// An empty avatar makes the image load fail, so the drawer shows default_img.
		server.db.user("u1").addProperty("user_avatar", ""); // no picture, as after registering
		Activity in = home();
		TextView name = (TextView) in.findViewById(R.id.self_tv_name);
		// Waits on the name because the profile fills in asynchronously after the page starts.
		waitFor("the profile", () -> name.getText().length() > 0);
		assertEquals("张三", name.getText().toString());
		ImageView avatar = (ImageView) in.findViewById(R.id.self_iv_roundImage);
		assertEquals(R.drawable.default_img, shadowOf(avatar.getDrawable()).getCreatedFromResId()); // the load-failed image
		assertEquals("20150101", ((TextView) in.findViewById(R.id.self_tv_no)).getText().toString());
		assertEquals("好好学习，天天向上", ((TextView) in.findViewById(R.id.self_tv_signName)).getText().toString());
		assertEquals(View.GONE, in.findViewById(R.id.self_tv_login).getVisibility());
	}

	@Test
	public void drawerEntriesOpenTheirScreensOrTheLogin() {
		Activity out = home();
		out.findViewById(R.id.rl_my_syllabus).performClick(); // not gated
		assertEquals(ClassChartActivity.class.getName(), startedClass(out));
		out.findViewById(R.id.rl_my_news).performClick();
		waitFor("the login", () -> shadowOf(out).peekNextStartedActivity() != null);
		Intent login = nextStarted(out);
		assertEquals(ActivationActivity.class.getName(), login.getComponent().getClassName());
		// The gated drawer entry marks its login intent with the homeLogin extra.
		assertEquals("homeLogin", login.getStringExtra("homeLogin"));
		out.findViewById(R.id.self_tv_login).performClick();
		assertEquals(ActivationActivity.class.getName(), startedClass(out));
		// The login link also finishes the home page.
		assertTrue(out.isFinishing());

		login("20150101", "123456");
		Activity in = home();
		in.findViewById(R.id.rl_my_store).performClick();
		// Logged in, the same gated entries open their screens directly; the app entry opens the
		// store in its drawer mode.
		waitFor("my favourites", () -> shadowOf(in).peekNextStartedActivity() != null);
		assertEquals(MyStoreActivity.class.getName(), startedClass(in));
		in.findViewById(R.id.rl_my_app).performClick();
		waitFor("the store", () -> shadowOf(in).peekNextStartedActivity() != null);
		Intent store = nextStarted(in);
		assertEquals(AppStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("ce", store.getStringExtra("id"));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		Activity home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次按下返回键就退出应用程序", ShadowToast.getTextOfLatestToast());
		// Running 2100 ms passes the two-second window, so the next press counts as a first press
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing()); // the first press had timed out
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeSetsThePushAlias() {
		// Clears earlier logs so the check only sees the JPush log written by this home page.
		ShadowLog.clear();
		home();
		assertTrue(ShadowLog.getLogsForTag("JPush").toString().contains("alias demoPhone"));
	}
}
