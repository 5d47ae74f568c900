package com.company.xiangmu.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.xiangmu.CampusTestCase;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** What the login, settings, profile, "my" and query tests share: typing, tapping, reading, and the SMS code. */
public abstract class MyTestCase extends CampusTestCase {

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Does the action, then waits for the toast it brings (how the screens answer) and gives its text. */
	protected static String toastAfter(Runnable action) {
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
		return toast();
	}

	/** Waits until from starts a screen, checks which, and gives its intent. */
	protected static Intent waitStarted(Activity from, Class<?> screen) {
		Intent[] next = new Intent[1];
		waitFor(screen.getSimpleName(), () -> (next[0] = nextStarted(from)) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** The list with this id in the tab that the container shows now. */
	protected static ListView shownList(Activity a, int containerId, int listId) {
		ViewGroup tabs = (ViewGroup) a.findViewById(containerId);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE && tabs.getChildAt(i).findViewById(listId) != null) {
				return (ListView) tabs.getChildAt(i).findViewById(listId);
			}
		}
		return null;
	}

	/** Waits until the shown tab's list holds count rows and gives its adapter. */
	protected static ListAdapter rows(Activity a, int containerId, int listId, int count) {
		waitFor(count + " rows", () -> {
			ListView lv = shownList(a, containerId, listId);
			return lv != null && lv.getAdapter() != null && data(lv).getCount() == count;
		});
		return data(shownList(a, containerId, listId));
	}

	protected static View row(Activity a, int containerId, int listId, int i) {
		return row(shownList(a, containerId, listId), i);
	}

	protected static void tapRow(Activity a, int containerId, int listId, int i) {
		tapRow(shownList(a, containerId, listId), i);
	}

	/** Taps a tab and lets the fragment transaction run. */
	protected static void showTab(Activity a, int tabId) {
		tap(a, tabId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private PrintStream out;

	/** Keeps a copy of what the server prints: its log stands in for the SMS gateway. */
	@Before
	public void readServerLog() {
		out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (serverLog) {
					serverLog.write(b);
				}
			}
		}, true));
	}

	@After
	public void stopReadingServerLog() {
		System.setOut(out);
	}

	/** The last code that the server's log shows as sent to the phone, or null. */
	protected String smsCode(String phone) {
		String log;
		synchronized (serverLog) {
			log = new String(serverLog.toByteArray(), StandardCharsets.ISO_8859_1);
		}
		Matcher m = Pattern.compile("SMS to " + phone + ":\\D*(\\d{6})").matcher(log);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	protected JsonObject user(String id) {
		return server.db.user(id);
	}
}
