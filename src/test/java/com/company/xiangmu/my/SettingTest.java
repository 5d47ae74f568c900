/*
 * Exercises the settings screen and the feedback screen under Robolectric, checking push on and
 * off, clearing the cache, the about screen, and feedback submission. Confirmations go through
 * alert dialogs, which the answer helper clicks. Results are read from the JPush stopped state,
 * the application's stored push state, files in the cache dir, toasts, and the feedback rows the
 * server stored.
 */
package com.company.xiangmu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;

import com.company.school.R;
import com.company.xiangmu.base.BaseApplication;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** M1 push on / off, M2 clear cache, M3 about, M4 feedback: the settings screen as the home drawer opens it. */
public class SettingTest extends MyTestCase {

	/**
	 * Clicks the given button of the newest alert dialog, then idles the main looper so its
	 * handlers run before the caller asserts.
	 */
	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushIsTurnedOffAfterConfirmingAndOnAgain() {
		Activity settings = start(SettingActivity.class, null);
		CheckBox push = (CheckBox) settings.findViewById(R.id.setting_cb_openMsg);
		// Push starts out enabled on a fresh install.
		assertTrue(push.isChecked());
		push.performClick();
		// The neutral button is the one that confirms turning push off.
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(JPushInterface.isPushStopped(settings));
		// Once push has stopped, the stored state reads "open", and a newly started settings
		// screen shows the box unchecked.
		assertEquals("open", BaseApplication.getOpenMsgState());
		assertFalse(((CheckBox) start(SettingActivity.class, null).findViewById(R.id.setting_cb_openMsg)).isChecked());

		// Turning push back on needs no dialog: it shows a toast and resets the stored state to
		// "".
		assertEquals("服务已开启", toastAfter(push::performClick));
		assertFalse(JPushInterface.isPushStopped(settings));
		assertEquals("", BaseApplication.getOpenMsgState());
	}

	@Test
	public void cancellingKeepsPushOn() {
		Activity settings = start(SettingActivity.class, null);
		CheckBox push = (CheckBox) settings.findViewById(R.id.setting_cb_openMsg);
		push.performClick();
		// The negative button cancels, leaving the box checked and push running.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(push.isChecked());
		assertFalse(JPushInterface.isPushStopped(settings));
	}

	@Test
	public void clearCacheEmptiesTheCacheFolders() throws Exception {
		Activity settings = start(SettingActivity.class, null);
		// A file inside a subfolder checks that clearing also removes nested folders, not only
		// top-level files.
		File cached = new File(settings.getCacheDir(), "img/1.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		tap(settings, R.id.setting_rl_cleanCache);
		assertEquals("缓存清理成功", toastAfter(() -> answer(AlertDialog.BUTTON_NEUTRAL)));
		// Not even the "img" folder remains in the cache dir afterwards.
		assertEquals(0, settings.getCacheDir().list().length);
	}

	@Test
	public void aboutShowsTheVersion() {
		Activity settings = start(SettingActivity.class, null);
		tap(settings, R.id.setting_rl_about);
		Activity about = start(AbourtUsActivity.class, waitStarted(settings, AbourtUsActivity.class));
		assertEquals("Version1.0", text(about, R.id.about_version));
	}

	@Test
	public void feedbackIsStoredWithItsType() {
		Activity settings = start(SettingActivity.class, null);
		tap(settings, R.id.setting_rl_yijian);
		Activity yijian = start(YiJianActivity.class, waitStarted(settings, YiJianActivity.class));
		// Choosing the "qita" option sets the feedback type that the stored row is checked for
		// below.
		tap(yijian, R.id.qita);
		type(yijian, R.id.et_content, "希望增加夜间模式");
		type(yijian, R.id.et_lianxifangshi, "qq 12345");
		assertEquals("提交成功，感谢您的反馈", toastAfter(() -> tap(yijian, R.id.bt_tijiao)));
		assertTrue(yijian.isFinishing());
		// Exactly one feedback row is stored, carrying the type id, the content and the contact
		// given above.
		List<JsonObject> stored = server.db.rows("my.feedback");
		assertEquals(1, stored.size());
		assertEquals("74e34022-af04-45e1-a30c-3e4726da7b5f", stored.get(0).get("feedback_type").getAsString());
		assertEquals("希望增加夜间模式", stored.get(0).get("feedback_content").getAsString());
		assertEquals("qq 12345", stored.get(0).get("contact_information").getAsString());
	}

	@Test
	public void feedbackNeedsContentAndContact() {
		// The feedback screen needs no login to start.
		Activity yijian = start(YiJianActivity.class, null);
		// The content check runs before the contact check.
		assertEquals("请填写反馈内容", toastAfter(() -> tap(yijian, R.id.bt_tijiao)));
		type(yijian, R.id.et_content, "好用");
		assertEquals("请填写联系方式", toastAfter(() -> tap(yijian, R.id.bt_tijiao)));
		// A refused submission stores nothing, keeps the screen open, and starts no other screen.
		assertTrue(server.db.rows("my.feedback").isEmpty());
		assertFalse(yijian.isFinishing());
		assertNull(nextStarted(yijian));
	}
}
