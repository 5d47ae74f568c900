/*
 * Tests asking a question on WenActivity, with two helpers that play the screens it hands off to.
 * chooseTopic runs SelectTypeActivity on the intent the asking screen started and returns the
 * result through the shadow. pickPictures writes PNG files to the Pictures folder, runs the
 * gallery picker and delivers the picker's reply as a new intent. The tests then publish and check
 * the server's stored question, the topic list and my questions, along with the refusals for a
 * missing topic, a blank title, no session and a picture that cannot be cached.
 */
package com.company.xiangmu.wenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.my.MyQaActivity;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.utils.BitmapHelp;
import com.company.xiangmu.utils.selectPic.ImgFileListActivity;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** W6: ask a question with a topic, anonymity and pictures from the gallery picker. */
public class QaAskTest extends QaTestCase {

	/** Picks the topic at row i through SelectTypeActivity, as the "choose a topic" label does. */
	private void chooseTopic(Activity wen, int i) {
		// The label starts SelectTypeActivity for a result; that same intent is reused both to
		// start the picker and to route its result back.
		wen.findViewById(R.id.wen_tv_seleType).performClick();
		Intent pick = nextStarted(wen);
		Activity select = start(SelectTypeActivity.class, pick);
		// Topics load from the server, so a row is tapped only after all three have arrived.
		waitFor("topics", () -> rows(select, R.id.select_lv_type).size() == 3);
		tapRow(select, R.id.select_lv_type, i);
		// receiveResult matches the result to the request made with pick, so WenActivity's result
		// handler sees the chosen topic as a real return would deliver it.
		shadowOf(wen).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** Puts n pictures in the phone's Pictures folder and picks them all with ImgFileListActivity. */
	private void pickPictures(Activity wen, int n) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			// ImageIO writes real 40x30 PNGs from the JVM, so the picker finds decodable image
			// files in the shadow external storage.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
		}
		wen.findViewById(R.id.wen_iv_addImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photoalert_tv_gallery).performClick();
		Intent open = nextStarted(wen);
		assertEquals("WenActivity", open.getStringExtra("tag"));
		Activity picker = start(ImgFileListActivity.class, open);
		for (int i = 0; i < n; i++) {
			tapRow(picker, R.id.imgfile_lv, i);
		}
		// The right title-bar button confirms the n selected rows.
		picker.findViewById(R.id.ttvl_rightTabButton).performClick();
		// the picker brings the asking screen back to the front (CLEAR_TOP | SINGLE_TOP): a new intent
		new Instrumentation().callActivityOnNewIntent(wen, nextStarted(picker));
	}

	/** Whether the view has its width, whole within the window's. */
	private static boolean onScreen(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Example: a view at x 300 that is 100 wide in a 480-wide window ends at 400, which is
		// within 480, so it counts; a zero width never counts.
		return v.getWidth() > 0 && at[0] + v.getWidth() <= v.getRootView().getWidth();
	}

	@Test
	public void askedQuestionWithPicturesShowsInItsTopicAndInMyQuestions() throws Exception {
		login("20150101", "123456");
		Activity wen = start(WenActivity.class, null);
		// Row 1 is the topic stored as tp2, which is checked at the server below.
		chooseTopic(wen, 1);
		assertEquals("校园生活", ((TextView) wen.findViewById(R.id.wen_tv_seleType)).getText().toString());
		((EditText) wen.findViewById(R.id.wen_et_title)).setText("宿舍几点熄灯？");
		((EditText) wen.findViewById(R.id.wen_et_content)).setText("新生求问");
		pickPictures(wen, 3);
		LinearLayout thumbs = (LinearLayout) wen.findViewById(R.id.wen_ll_images);
		assertEquals(3, thumbs.getChildCount());
		// A fourth add is refused with a toast once three pictures are in.
		wen.findViewById(R.id.wen_iv_addImage).performClick();
		assertEquals("最多选择三张图片", ShadowToast.getTextOfLatestToast());
		// Removing the middle thumbnail leaves two, and just those two reach the server, as the
		// images count below shows.
		thumbs.getChildAt(1).findViewById(R.id.addPic_iv_del).performClick();
		assertEquals(2, thumbs.getChildCount());
		View add = wen.findViewById(R.id.wen_iv_addImage);
		// Positions are read only after the layout pass that the removal requested has run.
		waitFor("the layout", () -> !thumbs.isLayoutRequested());
		assertTrue(onScreen(thumbs.getChildAt(0).findViewById(R.id.addPic_iv_pic)));
		assertTrue(onScreen(thumbs.getChildAt(1).findViewById(R.id.addPic_iv_pic)));
		assertTrue(onScreen(add));
		wen.findViewById(R.id.ttvl_rightTabButton).performClick();
		Intent[] next = new Intent[1];
		// Publishing uploads and posts asynchronously, then opens the chosen topic's list and
		// finishes the asking screen.
		waitFor("the topic's list", () -> (next[0] = nextStarted(wen)) != null);
		assertTrue(wen.isFinishing());

		JsonObject asked = server.db.find("qa.questions", "question_subject", "宿舍几点熄灯？");
		assertEquals("tp2", asked.get("related_topic").getAsString());
		// The author is the server id of the account logged in above.
		assertEquals("u1", asked.get("author_id").getAsString());
		assertEquals(2, asked.getAsJsonArray("images").size());
		Activity topic = start(FeiLeiTypeListActivity.class, next[0]);
		assertEquals("校园生活", ((TextView) topic.findViewById(R.id.ttvl_titleTextView)).getText().toString());
		waitFor("the topic's questions", () -> rows(topic, R.id.feilei_lv_list).size() == 2);
		EntityWenDa first = (EntityWenDa) rows(topic, R.id.feilei_lv_list).get(0);
		assertEquals("宿舍几点熄灯？", first.getQuestion_subject());
		assertEquals(2, first.getImages().size());

		Activity mine = start(MyQaActivity.class, null);
		// My questions is read from the server and must now hold three, with the new one first.
		waitFor("my questions", () -> mine.findViewById(R.id.myQuestion_lv) != null && rows(mine, R.id.myQuestion_lv).size() == 3);
		List<EntityWenDa> my = rows(mine, R.id.myQuestion_lv);
		assertEquals("宿舍几点熄灯？", my.get(0).getQuestion_subject());
	}

	@Test
	public void publishingNeedsATopicAndATitle() {
		login("20150101", "123456");
		Activity wen = start(WenActivity.class, null);
		((EditText) wen.findViewById(R.id.wen_et_title)).setText("有标题");
		wen.findViewById(R.id.ttvl_rightTabButton).performClick();
		assertEquals("请选择问题分类", ShadowToast.getTextOfLatestToast());
		chooseTopic(wen, 0);
		((EditText) wen.findViewById(R.id.wen_et_title)).setText("  ");
		// A title of spaces counts as empty, so the title is trimmed before the emptiness check.
		wen.findViewById(R.id.ttvl_rightTabButton).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(wen));
		// Four questions remain, as before the test, so neither refusal stored anything.
		assertEquals(4, server.db.rows("qa.questions").size());
	}

	@Test
	public void anAnonymousQuestionHidesItsAuthor() {
		login("20150101", "123456");
		Activity wen = start(WenActivity.class, null);
		chooseTopic(wen, 0);
		((EditText) wen.findViewById(R.id.wen_et_title)).setText("匿名提问");
		((CheckBox) wen.findViewById(R.id.wen_cb_isAnonymity)).setChecked(true);
		wen.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("the topic's list", () -> nextStarted(wen) != null);
		JsonObject asked = server.db.find("qa.questions", "question_subject", "匿名提问");
		assertTrue(asked.get("is_anonymous").getAsBoolean());
		Intent detail = new Intent().putExtra("id", asked.get("id").getAsString());
		Activity shown = start(JPWenDaDetaiActivity.class, detail);
		waitFor("the question", () -> ((TextView) shown.findViewById(R.id.wenda_tv_nameWen)).getText().length() > 0);
		// The detail shows an anonymous name instead of the author's, and tapping the avatar is
		// refused.
		assertTrue(((TextView) shown.findViewById(R.id.wenda_tv_nameWen)).getText().toString().startsWith("匿名"));
		shown.findViewById(R.id.wenda_iv_img).performClick();
		assertEquals("匿名用户无法访问", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutASessionTheUploadAndThePublishLeadToLogin() throws Exception {
		Activity wen = start(WenActivity.class, null);
		chooseTopic(wen, 0);
		((EditText) wen.findViewById(R.id.wen_et_title)).setText("没登录");
		wen.findViewById(R.id.ttvl_rightTabButton).performClick();
		// Without a picture, the publish call itself is refused and leads to login.
		waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ActivationActivity.class.getName(), nextStarted(wen).getComponent().getClassName());
		pickPictures(wen, 1);
		wen.findViewById(R.id.ttvl_rightTabButton).performClick();
		Intent[] next = new Intent[1];
		waitFor("the login screen", () -> (next[0] = nextStarted(wen)) != null);
		assertEquals(ActivationActivity.class.getName(), next[0].getComponent().getClassName());
		// With a picture, the upload runs first and gives its own message, spelled differently
		// from the publish refusal.
		waitFor("the upload's message", () -> "请登陆".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, server.db.rows("qa.questions").size());
	}

	@Test
	public void aPictureThatCannotBeSavedForTheUploadSaysSo() throws Exception {
		login("20150101", "123456");
		Activity wen = start(WenActivity.class, null);
		chooseTopic(wen, 0);
		((EditText) wen.findViewById(R.id.wen_et_title)).setText("存不下");
		pickPictures(wen, 1);
		// The cache root is replaced by a plain file, so the picture cannot be written under it
		// before the upload.
		File cache = new File(BitmapHelp.getCacheRoot(wen));
		cache.delete();
		assertTrue(cache.createNewFile()); // the storage cannot take the file
		wen.findViewById(R.id.ttvl_rightTabButton).performClick();
		waitFor("the failure", () -> "图片上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, server.db.rows("qa.questions").size());
	}
}
