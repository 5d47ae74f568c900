/*
 * Covers the splash screen's silent re-login and the first-run guide. Splash tests seed or omit
 * saved credentials, start SplanshActivity and wait for it to start the next screen, then check
 * the login state, the avatar and the session cookie. Guide tests drag the pager by hand and check
 * that exactly one home intent comes out. Home opened with that intent must show the tutorial
 * overlay.
 */
package com.company.xiangmu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.ui.httputils.HttpTools;

import org.junit.Test;

/** H1 splash re-login, H2 first-run guide and the H3 tutorial on the home page it opens. */
public class StartTest extends CampusTestCase {

	@Test
	public void splashLogsInWithSavedCredentialsAndLoadsTheAvatar() {
		// Cleared first so the non-null check below proves this splash loaded the avatar.
		BaseApplication.userPic = null;
		BaseApplication.savaUserNamePwd("20150101", "123456");
		Activity splash = start(SplanshActivity.class, null);
		// A one-slot array lets the lambda hand the captured intent out, since locals used inside
		// a lambda must be effectively final.
		Intent[] next = new Intent[1];
		waitFor("the guide", () -> (next[0] = nextStarted(splash)) != null);
		assertEquals(IsFirstActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(BaseApplication.getUserIsLogin());
		assertNotNull(BaseApplication.userPic);
		assertTrue(HttpTools.getInstance().getCookieStore().getCookies().toString().contains("JSESSIONID"));
	}

	@Test
	public void splashWithoutSavedCredentialsGoesOnLoggedOut() {
		Activity splash = start(SplanshActivity.class, null);
		waitFor("the guide", () -> nextStarted(splash) != null);
		assertFalse(BaseApplication.getUserIsLogin());
		assertTrue(HttpTools.getInstance().getCookieStore().getCookies().isEmpty());
	}

	@Test
	public void splashWithCredentialsNoLongerValidGoesOnLoggedOut() {
		BaseApplication.savaUserNamePwd("20150101", "000000"); // changed on another device
		// The stored login flag is set to true so the false check below proves the failed re-login
		// clears it.
		BaseApplication.saveUserLogin(true);
		Activity splash = start(SplanshActivity.class, null);
		waitFor("the guide", () -> nextStarted(splash) != null);
		assertFalse(BaseApplication.getUserIsLogin());
	}

	@Test
	public void splashGoesOnWhenTheProfileIsUnreadableOrTheServerFails() {
		BaseApplication.savaUserNamePwd("20150101", "123456");
		server.on("user/getUserinfo", c -> c.ok("")); // no data
		Activity splash = start(SplanshActivity.class, null);
		waitFor("the guide", () -> nextStarted(splash) != null);
		// Each pass cuts off the next endpoint and starts a fresh splash, which must still move on
		// to the next screen.
		for (String path : new String[] { "user/getUserinfo", "user/login" }) {
			cutOff(path);
			Activity again = start(SplanshActivity.class, null);
			waitFor("the guide after " + path + " failed", () -> nextStarted(again) != null);
		}
	}

	@Test
	public void guideShowsThreePagesThenSwipingPastTheLastOpensHomeOnce() {
		Activity guide = start(IsFirstActivity.class, null);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.slide_vp_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Dragging right on the first page has no page to reach, so nothing may be started.
		pager.beginFakeDrag(); // back on the first page: nothing
		pager.fakeDragBy(40);
		pager.fakeDragBy(40);
		pager.endFakeDrag();
		assertNull(nextStarted(guide));
		pager.setCurrentItem(2, false);
		// Landing on the last page starts nothing by itself; only swiping past it does.
		assertEquals(null, nextStarted(guide));
		pager.beginFakeDrag();
		// Five moves inside one drag must still start home only once, which the null check after
		// the first intent proves.
		for (int i = 0; i < 5; i++) { // one drag, several moves
			pager.fakeDragBy(-40);
		}
		pager.endFakeDrag();
		Intent home = nextStarted(guide);
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		assertNull(nextStarted(guide));
		assertEquals(View.VISIBLE, start(HomePageActivity.class, home).findViewById(R.id.rl_first_show).getVisibility());
	}

	@Test
	public void guideIsSkippedAfterTheFirstRun() {
		BaseApplication.setFirstLogin(false);
		Activity guide = start(IsFirstActivity.class, null);
		assertEquals(HomePageActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
	}
}
