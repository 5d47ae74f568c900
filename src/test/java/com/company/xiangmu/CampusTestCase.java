package com.company.xiangmu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.android.controller.ActivityController;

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

	/** Starts the screen that from has asked for, with the intent it gave. */
	@SuppressWarnings("unchecked")
	protected Activity startNext(Activity from) throws ClassNotFoundException {
		Intent i = nextStarted(from);
		if (i == null) {
			fail(from.getClass().getSimpleName() + " started no screen");
		}
		return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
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
