/*
 * Drives the question screen (JPWenDaDetaiActivity) and the answer form (AddAnswerActivity)
 * against the test server, whose seeded db some tests extend before they open a screen. A typical
 * test logs in, opens a question through open, taps a view, then waits for the list, a toast or
 * the next started activity, and finally reads the server's db to see what the request changed.
 * Tests that run without a session check that the write leads to ActivationActivity and leaves the
 * db as it was.
 */
package com.company.xiangmu.wenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.company.school.R;
import com.company.xiangmu.bean.EntityWenDaAnswer;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.ui.OpenPicActivity;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** W7 a question with its answers, W8 favourite, W9 answer, W10 votes. */
public class QaDetailTest extends QaTestCase {

	/** The question screen as the lists open it, with its answers loaded. */
	private Activity open(String questionId, int answers) {
		// The wait is for exactly answers rows, so callers pass the count the first load gives,
		// such as 10 when q1 has 13 answers and pages by ten, or 1 for q2 and q4.
		Activity d = start(JPWenDaDetaiActivity.class, new Intent().putExtra("id", questionId));
		waitFor("answers", () -> rows(d, R.id.wenda_lv_answer).size() == answers);
		return d;
	}

	/** Adds a photo to the answer through the camera, as the "add image" button offers. */
	private static void takePhoto(Activity add) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its card in
		add.findViewById(R.id.addAnswer_iv_addImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photoalert_tv_takephote).performClick();
		// Robolectric opens no camera, so the capture request is taken from the shadow and
		// answered by hand.
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40x30 PNG is written to the path the app put in EXTRA_OUTPUT, because the result below
		// carries null data and the screen can find the photo only in that file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void questionShowsWithItsAnswersNewestFirstTenAPage() {
		// Eleven answers to q1 join the two it is seeded with, 13 in all as the count line shows,
		// so the first page holds 10 and the second the remaining 3; the day cycles through 1 to
		// 9, so i=9 and i=10 repeat days 1 and 2, and all stay older than the seeded answer that
		// tops the list.
		for (int i = 0; i < 11; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("id", "more" + i);
			a.addProperty("question_id", "q1");
			a.addProperty("answer_user_id", "u2");
			a.addProperty("answer_content", "补充" + i);
			a.addProperty("answer_time", "2015-09-0" + (i % 9 + 1) + " 08:00:00");
			a.addProperty("support_count", 0);
			a.addProperty("against_count", 0);
			server.db.insert("qa.answers", a);
		}
		Activity d = open("q1", 10);
		assertEquals("高数怎么复习？", text(d, R.id.wenda_tv_title));
		assertEquals("李四\t\t问:", text(d, R.id.wenda_tv_nameWen));
		assertEquals("学习交流", text(d, R.id.wenda_tv_type));
		assertEquals("13个回答", text(d, R.id.wenda_tv_qaCount));
		assertEquals("期末快到了，求复习方法。", text(d, R.id.wenda_tv_qaDescribe));
		// Without a login the favourite checkbox is hidden; favouriteAndUnfavouriteAQuestion shows
		// it once logged in.
		assertEquals(View.GONE, d.findViewById(R.id.wenda_cb_right).getVisibility());
		View newest = rowView(d, R.id.wenda_lv_answer, 0);
		assertEquals("匿名", text(newest, R.id.item_detai_tv_name));
		assertEquals("上课认真听讲最重要。", text(newest, R.id.item_detai_tv_answer));
		assertEquals("1", text(newest, R.id.item_detai_tv_cai));
		// tapMore is true only while the footer is visible; once the second page brings all 13
		// rows it gives false, so the footer hides when no answers remain.
		assertTrue(tapMore(d, R.id.wenda_lv_answer));
		waitFor("second page", () -> rows(d, R.id.wenda_lv_answer).size() == 13);
		assertFalse(tapMore(d, R.id.wenda_lv_answer));
		// Tapping the topic label opens that topic's question list, with the question's topic id
		// (tp1 for q1) as the id extra.
		d.findViewById(R.id.wenda_tv_type).performClick();
		Intent topic = nextStarted(d);
		assertEquals(FeiLeiTypeListActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("tp1", topic.getStringExtra("id"));
	}

	@Test
	public void aPushedQuestionOpensWithItsPictures() {
		// The broadcast imitates a tapped notification: the category and package aim it at the
		// app's own receiver, and EXTRA_EXTRA holds the JSON whose type and id pick the screen and
		// the question.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.company.school")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"questiondetail\",\"id\":\"q2\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// sendBroadcast only queues delivery; idling the main looper runs the receiver so that it
		// can start the activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JPWenDaDetaiActivity.class.getName(), opened.getComponent().getClassName());
		// Robolectric records the started intent without launching it, so the intent the receiver
		// built is started here by hand.
		Activity d = start(JPWenDaDetaiActivity.class, opened);
		waitFor("answers", () -> rows(d, R.id.wenda_lv_answer).size() == 1);
		assertEquals("哪个食堂最好吃？", text(d, R.id.wenda_tv_title));
		LinearLayout pics = (LinearLayout) d.findViewById(R.id.wenda_ll_image);
		assertEquals(1, pics.getChildCount());
		// q2 has one picture; tapping it opens the viewer with the picture URLs as imgPath,
		// absolute on the server, and pages 0 for the first one.
		pics.getChildAt(0).performClick();
		Intent viewer = nextStarted(d);
		assertEquals(OpenPicActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://app.campus.example:4567/files/photo_b.png", viewer.getStringArrayListExtra("imgPath").get(0));
		assertEquals(0, viewer.getIntExtra("pages", -1));
	}

	@Test
	public void favouriteAndUnfavouriteAQuestion() {
		login("20150101", "123456");
		// After login the checkbox is visible and unchecked, as q2 is not yet a favourite.
		Activity d = open("q2", 1);
		CheckBox fav = (CheckBox) d.findViewById(R.id.wenda_cb_right);
		assertEquals(View.VISIBLE, fav.getVisibility());
		assertFalse(fav.isChecked());
		fav.performClick();
		waitFor("favoured", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps one row in my.collections whose c_id is the question id.
		assertEquals(1, server.db.where("my.collections", "c_id", "q2").size());
		// Reopening shows the state the server reports, so a checked box here proves the favourite
		// was stored and not only toggled on screen.
		Activity again = open("q2", 1);
		CheckBox fav2 = (CheckBox) again.findViewById(R.id.wenda_cb_right);
		assertTrue(fav2.isChecked());
		fav2.performClick();
		waitFor("unfavoured", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.db.where("my.collections", "c_id", "q2").isEmpty());
	}

	@Test
	public void aRefusedFavouriteShowsWhyAndLeadsToLogin() {
		login("20150101", "123456");
		Activity d = open("q2", 1);
		// Dropping the cookies ends the session on the client while the screen still shows the
		// logged-in checkbox, so the server refuses the request.
		HttpTools.getInstance().clearCookies(); // the session is gone
		d.findViewById(R.id.wenda_cb_right).performClick();
		// A one-element array lets the lambda keep the intent it found, since a lambda can only
		// assign through effectively final locals.
		Intent[] next = new Intent[1];
		waitFor("the login screen", () -> (next[0] = nextStarted(d)) != null);
		assertEquals(ActivationActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(server.db.where("my.collections", "c_id", "q2").isEmpty());
	}

	@Test
	public void anAnswerWithAPhotoShowsInTheQuestion() throws Exception {
		login("20150101", "123456");
		Activity d = open("q4", 1);
		// The add button passes the question's id as question_id; the test starts
		// AddAnswerActivity with that intent itself.
		d.findViewById(R.id.wenda_btn_addAnswer).performClick();
		Intent i = nextStarted(d);
		assertEquals("q4", i.getStringExtra("question_id"));
		Activity add = start(AddAnswerActivity.class, i);
		((EditText) add.findViewById(R.id.addAnswer_et_content)).setText("周日上午不开");
		takePhoto(add);
		assertEquals(1, ((LinearLayout) add.findViewById(R.id.addAnswer_ll_images)).getChildCount());
		// The title bar's right button submits; on success the form finishes and the question's
		// list reloads to two rows.
		add.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("the answer in the question", () -> rows(d, R.id.wenda_lv_answer).size() == 2);
		assertTrue(add.isFinishing());
		// The new answer comes first as the newest, under the logged-in user's nickname and with
		// its one photo.
		EntityWenDaAnswer mine = (EntityWenDaAnswer) rows(d, R.id.wenda_lv_answer).get(0);
		assertEquals("周日上午不开", mine.getAnswer_content());
		assertEquals("张三", mine.getAnswer_user_nickname());
		assertEquals(1, mine.getImages().size());
		assertEquals("2个回答", text(d, R.id.wenda_tv_qaCount));
	}

	@Test
	public void anEmptyAnswerIsNotSentAndWithoutASessionItLeadsToLogin() throws Exception {
		Activity add = start(AddAnswerActivity.class, new Intent().putExtra("question_id", "q4"));
		// Empty content is refused at once with a toast and no request, so no wait is needed.
		add.findViewById(R.id.ttvl_rightTabButton).performClick();
		assertEquals("不能回答空内容奥", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addAnswer_et_content)).setText("我来回答");
		// With text but no session the server refuses and the app opens the login screen.
		add.findViewById(R.id.ttvl_rightTabButton).performClick();
		Intent[] next = new Intent[1];
		waitFor("the login screen", () -> (next[0] = nextStarted(add)) != null);
		assertEquals(ActivationActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		takePhoto(add); // the photo's upload says so too
		// The upload's refusal brings its own wording, and q4 still holds only its one seeded
		// answer afterwards.
		add.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("the upload's message", () -> "请登陆".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.db.count("qa.answers", "question_id", "q4"));
	}

	@Test
	public void votingAnAnswerCountsOnceForEachWay() {
		login("20150101", "123456");
		Activity d = open("q2", 1);
		// Row 0 is a3, q2's only answer, which starts with 5 supports as
		// votingWithoutASessionLeadsToLogin shows.
		View row = rowView(d, R.id.wenda_lv_answer, 0);
		TextView good = (TextView) row.findViewById(R.id.item_detai_tv_good);
		good.performClick();
		waitFor("supported", () -> "6".equals(good.getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// A second support by the same user is refused and the label stays 6, yet opposing
		// afterwards is still accepted, so each way counts once.
		good.performClick();
		waitFor("refused", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", good.getText().toString());
		TextView bad = (TextView) row.findViewById(R.id.item_detai_tv_cai);
		bad.performClick();
		waitFor("opposed", () -> "1".equals(bad.getText().toString()));
		// The db holds both votes, so the labels follow what the server stored.
		JsonObject a3 = server.db.find("qa.answers", "id", "a3");
		assertEquals(6, a3.get("support_count").getAsInt());
		assertEquals(1, a3.get("against_count").getAsInt());
	}

	@Test
	public void votingWithoutASessionLeadsToLogin() {
		Activity d = open("q2", 1);
		// Without a login the vote leads to ActivationActivity and the seeded support count of 5
		// stays.
		rowView(d, R.id.wenda_lv_answer, 0).findViewById(R.id.item_detai_tv_good).performClick();
		Intent[] next = new Intent[1];
		waitFor("the login screen", () -> (next[0] = nextStarted(d)) != null);
		assertEquals(ActivationActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(5, server.db.find("qa.answers", "id", "a3").get("support_count").getAsInt());
	}
}
