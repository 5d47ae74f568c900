package com.company.xiangmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import campus.Api;
import campus.CampusServer;

import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the app runs under Robolectric with its own Application, against the campus
 * server stand-in (stubs/server), which starts once and goes back to its seed before each test.
 * waitFor runs the paused main looper until the replies the app is waiting for have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CampusTestCase {
	protected CampusServer server;
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void resetServer() throws Exception {
		server = CampusServer.shared();
		server.reset();
		HttpTools.getInstance().clearCookies();
	}

	@After
	public void closeScreens() {
		for (int i = started.size() - 1; i >= 0; i--) {
			try {
				started.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
	}

	/** Until the next test, the server answers path with success false and this msg. */
	protected void refuse(String path, String msg) {
		server.on(path, c -> c.fail(msg));
	}

	/** Until the next test, path fails as a broken network does: an HTTP error status, no reply body. */
	protected void cutOff(String path) {
		server.on(path, c -> {
			throw new java.io.IOException("cut off by the test");
		});
	}

	/** A load-more that fails on the network, then, once the screen has had the failure, one that goes through area's handler. */
	protected void loadMoreAfterAFailure(ListView list, String path, Api area) {
		cutOff(path);
		loadMore(list);
		long t = System.currentTimeMillis() + 1000;
		waitFor("the failure", () -> System.currentTimeMillis() > t && noDialogShowing());
		area.register(server);
		loadMore(list);
	}

	protected static boolean noDialogShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/** Runs the main looper, its clock going on with the real one, until cond holds; fails after 10 s. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts a screen as its caller does (intent may be null) and brings it to the front. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	/** The intent of the next screen that from has started, or null. */
	protected static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The class name of the next screen that from has started, or null. */
	protected static String startedClass(Activity from) {
		Intent i = nextStarted(from);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Starts the screen that from has asked for, with the intent it gave. */
	@SuppressWarnings("unchecked")
	protected Activity startNext(Activity from) throws ClassNotFoundException {
		Intent i = nextStarted(from);
		if (i == null) {
			fail(from.getClass().getSimpleName() + " started no screen");
		}
		return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** An intent for the screen with these string extras (name, value, name, value, ...). */
	protected static Intent intent(Class<?> screen, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/** The text of the TextView with this id on the screen. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id inside v (a row, a page). */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list's own adapter (its data), inside the header and footer rows that an XListView adds. */
	protected static ListAdapter data(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** The row view of item i (the list's header rows not counted), as the list builds it. */
	protected static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps item i (the list's header rows not counted). */
	protected static void tapRow(ListView lv, int i) {
		int pos = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	/** The XListView's "load more" footer text. */
	protected static View footer(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		return ((ViewGroup) ad.getView(ad.getCount() - 1, null, lv)).getChildAt(0);
	}

	/** A tap on the footer, as the user asks for the next page. */
	protected static void loadMore(ListView lv) {
		assertEquals(View.VISIBLE, footer(lv).getVisibility());
		footer(lv).performClick();
	}

	/** Logs in through the app's own client and keeps name and password as the login screen does. */
	protected void login(String stuNo, String pwd) {
		final String[] reply = new String[1];
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", stuNo);
		params.addBodyParameter("password", pwd);
		HttpTools.getInstance().send(HttpRequest.HttpMethod.POST, "http://app.campus.example:4567/luterm/m/v1/user/login", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						reply[0] = info.result;
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						reply[0] = msg;
					}
				});
		waitFor("login", () -> reply[0] != null);
		if (!reply[0].contains("\"success\":true")) {
			fail("login refused: " + reply[0]);
		}
		BaseApplication.savaUserNamePwd(stuNo, pwd);
		BaseApplication.saveUserLogin(true);
	}
}
