/*
 * Drives the push receiver through real broadcasts and checks which detail screen it starts for
 * each payload. Each case broadcasts an intent built like the push library's, lets the main looper
 * deliver it, and reads the activity the receiver started. The JSON "type" picks the screen and
 * its "id" becomes that screen's key extra. A received but untapped notification starts nothing.
 * The notice case then opens the started screen and waits for its title to load.
 */
package com.company.xiangmu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.ui.tongzhi.TongZhiDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** H8: a notification from the push service, as the manifest's JGMsgTReceiver gets it. */
public class PushTest extends CampusTestCase {

	/**
	 * Puts the app's package in as category and the payload in EXTRA_EXTRA. For example, type
	 * "newsdetail" and id "n1" give {"id":"n1","type":"newsdetail"}. Returns the next started
	 * activity's intent, or null when the receiver started none.
	 */
	private static Intent push(String action, String type, String id, String title) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"" + id + "\",\"type\":\"" + type + "\"}")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title));
		// The broadcast is only delivered once the main looper runs, so it must be idled before
		// the started activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void tappedNotificationOpensTheDetailOfItsType() {
		Intent news = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "newsdetail", "n1", "新学期开学典礼举行");
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("n1", news.getStringExtra("pageid"));
		Intent question = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "questiondetail", "q1", "有人回答了你的问题");
		assertEquals(JPWenDaDetaiActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("q1", question.getStringExtra("id"));
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "noticedetail", "t1", "关于国庆节放假的通知")); // not tapped

		// The notice is sent again, this time as opened, so it starts the detail screen.
		Intent notice = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "noticedetail", "t1", "关于国庆节放假的通知");
		assertEquals(TongZhiDetailActivity.class.getName(), notice.getComponent().getClassName());
		// The receiver's own intent is reused to open the notice detail, so its title comes from
		// the id the push carried.
		TongZhiDetailActivity detail = start(TongZhiDetailActivity.class, notice);
		TextView title = (TextView) detail.findViewById(R.id.tv_tongzhidetail_title);
		waitFor("the notice", () -> title.getText().length() > 0);
		assertEquals("关于国庆节放假的通知", title.getText().toString());
	}
}
