/*
 * Checks the app store screen as the home page opens it, and the quick-launch arc the store
 * changes. The Bundle "id" the store gets picks its mode: "ce" from the drawer, "null" for an
 * empty slot, or an app id for the slot being replaced. Helpers read the listed TSiteApps ids and
 * the tag on each row's operate button, which holds the action and the app id. Tests check both
 * the screen and the user's apps.users record on the server after install, uninstall and slot
 * changes. One test walks from the home page's drawer into the store and back to see the arc
 * rebuilt.
 */
package com.company.xiangmu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.my.chaxun.ClassChartActivity;
import com.company.xiangmu.ui.bean.TSiteApps;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S1-S3: the app store as the home page opens it, and the home arc after a change. */
public class AppStoreTest extends CampusTestCase {

	/** The store as the home page starts it: Bundle "id" is "ce" (drawer), "null" (empty slot) or a slot's app. */
	private static Intent storeIntent(String id) {
		Bundle b = new Bundle();
		b.putString("id", id);
		// The id is sent inside a Bundle through putExtras, which is how the store reads it from
		// the home page.
		return new Intent(RuntimeEnvironment.getApplication(), AppStoreActivity.class).putExtras(b);
	}

	private static ListView list(Activity store) {
		return (ListView) store.findViewById(R.id.appstore_listApp);
	}

	private static List<String> ids(Activity store) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list(store).getAdapter().getCount(); i++) {
			// Each adapter item is a TSiteApps, and its id is what the assertions compare.
			ids.add(((TSiteApps) list(store).getAdapter().getItem(i)).id);
		}
		return ids;
	}

	/** The row the store's adapter draws for an app. */
	private static View row(Activity store, String appId) {
		// Looks up the app's position by id on every call, so it follows whatever order the store
		// shows.
		return list(store).getAdapter().getView(ids(store).indexOf(appId), null, list(store));
	}

	private static Object operTag(Activity store, String appId) {
		// The tag reads action then app id with a comma, for example "xiezai,kechengbiao" for an
		// installed app and "anzhuang,xiaoyuan" for one not installed.
		return row(store, appId).findViewById(R.id.item_appStore_oper).getTag();
	}

	private JsonArray held(String user, String key) {
		// The user's stored record; key "installed" or "quick_launch" gives that user's array of
		// app ids.
		return server.db.find("apps.users", "user_id", user).getAsJsonArray(key);
	}

	@Test
	public void storeListsEveryAppWithItsStateAndOpensOnlyInstalledOnes() {
		login("20150102", "654321");
		Activity store = start(AppStoreActivity.class, storeIntent("ce"));
		waitFor("the apps", () -> list(store).getAdapter().getCount() == 6);
		assertEquals("[quanzi, xiaoyuan, chaxun, kechengbiao, xinwen, yingxin]", ids(store).toString()); // the six reordered
		assertEquals("xiezai,kechengbiao", operTag(store, "kechengbiao"));
		assertEquals("anzhuang,xiaoyuan", operTag(store, "xiaoyuan"));
		assertEquals(View.GONE, row(store, "kechengbiao").findViewById(R.id.item_appStore_add).getVisibility()); // "ce": no add buttons

		// With a null view, performItemClick reaches the list's item listener by position alone.
		list(store).performItemClick(null, ids(store).indexOf("xiaoyuan"), 0);
		assertEquals("未安装应用不能使用", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(store));
		list(store).performItemClick(null, ids(store).indexOf("kechengbiao"), 0);
		assertEquals(ClassChartActivity.class.getName(), nextStarted(store).getComponent().getClassName());
	}

	@Test
	public void addButtonShowsOnlyForInstalledAppsOutsideTheArc() {
		login("20150102", "654321");
		Activity store = start(AppStoreActivity.class, storeIntent("null"));
		waitFor("the apps", () -> list(store).getAdapter().getCount() == 6);
		assertEquals(View.VISIBLE, row(store, "kechengbiao").findViewById(R.id.item_appStore_add).getVisibility());
		assertEquals(View.GONE, row(store, "quanzi").findViewById(R.id.item_appStore_add).getVisibility()); // in the arc
		assertEquals(View.GONE, row(store, "xiaoyuan").findViewById(R.id.item_appStore_add).getVisibility()); // not installed
	}

	@Test
	public void installAndUninstallChangeTheListTheServerAndTheHomeArc() {
		login("20150102", "654321");
		HomePageActivity home = start(HomePageActivity.class, null);
		// User u2 starts with only quanzi in the arc and four empty slots.
		waitFor("the arc", () -> HomePageTest.tags(home).equals("[quanzi, null, null, null, null]"));
		home.toggleMenu(null); // the drawer, then 我的应用
		home.findViewById(R.id.rl_my_app).performClick();
		waitFor("the store", () -> shadowOf(home).peekNextStartedActivity() != null);
		// The started intent is built into a controller kept here, so the store can later be
		// paused, stopped and destroyed the way Back would.
		ActivityController<AppStoreActivity> c = Robolectric.buildActivity(AppStoreActivity.class, nextStarted(home)).setup();
		Activity store = c.get();
		waitFor("the apps", () -> list(store).getAdapter().getCount() == 6);

		row(store, "xiaoyuan").findViewById(R.id.item_appStore_oper).performClick();
		// The tag flips to the uninstall action only after the install request succeeds.
		waitFor("xiaoyuan installed", () -> "xiezai,xiaoyuan".equals(operTag(store, "xiaoyuan")));
		assertTrue(held("u2", "installed").contains(new JsonPrimitive("xiaoyuan")));
		row(store, "quanzi").findViewById(R.id.item_appStore_oper).performClick();
		waitFor("quanzi removed", () -> "anzhuang,quanzi".equals(operTag(store, "quanzi")));
		// Uninstalling quanzi removes it from the installed apps and from quick launch, leaving
		// u2's arc empty.
		assertFalse(held("u2", "installed").contains(new JsonPrimitive("quanzi")));
		assertFalse(held("u2", "quick_launch").contains(new JsonPrimitive("quanzi")));

		c.pause().stop().destroy(); // Back: the home page rebuilds its arc
		// Only the start of the list is matched at first, because buttons of the old arc may still
		// be on screen while they animate away.
		waitFor("the new arc", () -> HomePageTest.tags(home).contains("[null, null, null, null, null"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the arcs' animations end
		assertEquals("[null, null, null, null, null]", HomePageTest.tags(home)); // no button of the old arc is left
	}

	@Test
	public void uninstallRefusedByTheServerShowsItsMessage() {
		login("20150102", "654321");
		Activity store = start(AppStoreActivity.class, storeIntent("ce"));
		waitFor("the apps", () -> list(store).getAdapter().getCount() == 6);
		// xinwen is dropped on the server only, so the store still shows it as installed and its
		// uninstall is refused with a message.
		held("u2", "installed").remove(new JsonPrimitive("xinwen")); // meanwhile, on another device
		row(store, "xinwen").findViewById(R.id.item_appStore_oper).performClick();
		waitFor("the refusal", () -> "应用未安装".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void installAndUninstallCutOffCloseTheWaitDialog() {
		login("20150102", "654321");
		// Both endpoints fail at the network. Each click must show the wait dialog and then close
		// it on the failure.
		cutOff("appstore/installapp");
		cutOff("appstore/removeapp");
		Activity store = start(AppStoreActivity.class, storeIntent("ce"));
		waitFor("the apps", () -> list(store).getAdapter().getCount() == 6);
		row(store, "xiaoyuan").findViewById(R.id.item_appStore_oper).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor("the install dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		row(store, "quanzi").findViewById(R.id.item_appStore_oper).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor("the uninstall dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anEmptySlotTakesTheChosenAppAndTheArcShowsIt() throws Exception {
		login("20150101", "123456");
		Activity home = start(HomePageActivity.class, null);
		// User u1's arc holds four apps and a free fifth slot.
		waitFor("the arc", () -> HomePageTest.tags(home).equals("[xinwen, yingxin, xiaoyuan, chaxun, null]"));
		// Index 4 is that empty fifth slot, so the store opens in its empty-slot mode.
		HomePageTest.arc(home).get(4).performClick();
		waitFor("the store", () -> shadowOf(home).peekNextStartedActivity() != null);
		Activity store = startNext(home);
		waitFor("the apps", () -> list(store).getAdapter().getCount() == 6);

		row(store, "kechengbiao").findViewById(R.id.item_appStore_add).performClick();
		// Adding an app finishes the store. The home page then rebuilds its arc with kechengbiao
		// in the fifth slot, and the server appends it to quick launch.
		waitFor("the store to close", store::isFinishing);
		waitFor("the new arc", () -> HomePageTest.tags(home).equals("[xinwen, yingxin, xiaoyuan, chaxun, kechengbiao]"));
		assertEquals("[\"xinwen\",\"yingxin\",\"xiaoyuan\",\"chaxun\",\"kechengbiao\"]", held("u1", "quick_launch").toString());
	}

	@Test
	public void aLongPressedSlotIsReplacedInItsPlace() {
		login("20150101", "123456");
		// Opened for the yingxin slot, so adding kechengbiao replaces yingxin at index 1 of quick
		// launch and keeps the order of the rest.
		Activity store = start(AppStoreActivity.class, storeIntent("yingxin"));
		waitFor("the apps", () -> list(store).getAdapter().getCount() == 6);
		row(store, "kechengbiao").findViewById(R.id.item_appStore_add).performClick();
		waitFor("the store to close", store::isFinishing);
		assertEquals("[\"xinwen\",\"kechengbiao\",\"xiaoyuan\",\"chaxun\"]", held("u1", "quick_launch").toString());
	}
}
