/*
 * Checks TaWenDaActivity, another user's Q&A profile, which the question screen opens from the
 * asker's or an answerer's avatar with that user's id as userId. A single list, myQuestion_lv,
 * shows the user's questions first and, after the ta_answer tab is tapped, the questions they
 * answered, each load behind a wait dialog. Failed loads, anonymous answerers, one's own avatar
 * and an unknown user are covered as well.
 */
package com.company.xiangmu.wenda;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.company.school.R;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.my.MyQaActivity;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** W11: another user's Q&A profile with their questions and answers. */
public class QaProfileTest extends QaTestCase {

	@Test
	public void authorsProfileListsTheirQuestionsAndAnswersButNotTheAnonymousOnes() {
		Activity d = start(JPWenDaDetaiActivity.class, new Intent().putExtra("id", "q1"));
		// The asker's line reads the name, two tabs, then the asking mark, so startsWith checks
		// only the name.
		waitFor("the question", () -> text(d.getWindow().getDecorView(), R.id.wenda_tv_nameWen).startsWith("李四"));
		d.findViewById(R.id.wenda_iv_img).performClick();
		Intent i = nextStarted(d);
		assertEquals("u2", i.getStringExtra("userId"));
		Activity ta = start(TaWenDaActivity.class, i);
		View top = ta.getWindow().getDecorView();
		waitFor("the profile", () -> text(top, R.id.ta_tv_name).equals("李四"));
		assertEquals("Hello campus", text(top, R.id.ta_tv_sign));
		// q3 is theirs too, asked anonymously
		waitFor("their questions", () -> rows(ta, R.id.myQuestion_lv).size() == 1);
		// Only q1 is listed, since q3 is by the same user but asked anonymously; the row also
		// shows q1's answer count.
		assertEquals("高数怎么复习？", ((EntityWenDa) rows(ta, R.id.myQuestion_lv).get(0)).getQuestion_subject());
		assertEquals("2个回答", text(rowView(ta, R.id.myQuestion_lv, 0), R.id.item_myqa_count));

		// The answers tab reuses the same list view, so the wait is for its count to become 2.
		ta.findViewById(R.id.ta_answer).performClick();
		waitFor("their answers", () -> rows(ta, R.id.myQuestion_lv).size() == 2);
		List<EntityWenDa> answered = rows(ta, R.id.myQuestion_lv);
		assertEquals("q4", answered.get(0).getId());
		View row = rowView(ta, R.id.myQuestion_lv, 0);
		// Answered rows show the question after a mark with two spaces before the colon and this
		// user's answer after one with a single space.
		assertEquals("问  :图书馆几点关门？", text(row, R.id.item_myqa_title));
		assertEquals("答 :每晚22点，周末照常开放。", text(row, R.id.item_myqa_answer));
		assertEquals(View.VISIBLE, ta.findViewById(R.id.taqa_answer).getVisibility());
		// taqa_qusetion turns INVISIBLE rather than GONE while taqa_answer shows.
		assertEquals(View.INVISIBLE, ta.findViewById(R.id.taqa_qusetion).getVisibility());
		tapRow(ta, R.id.myQuestion_lv, 1);
		// Row 1 is q2, whose detail opens with the question id as the id extra.
		assertEquals("q2", nextStarted(ta).getStringExtra("id"));
	}

	@Test
	public void anAnswerersAvatarOpensTheirProfileUnlessTheyAnsweredAnonymously() {
		Activity d = start(JPWenDaDetaiActivity.class, new Intent().putExtra("id", "q1"));
		waitFor("answers", () -> rows(d, R.id.wenda_lv_answer).size() == 2);
		// Row 0 of q1 is anonymous, so its avatar only toasts and starts nothing.
		rowView(d, R.id.wenda_lv_answer, 0).findViewById(R.id.item_detai_iv_img).performClick();
		assertEquals("匿名用户无法访问", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(d));
		rowView(d, R.id.wenda_lv_answer, 1).findViewById(R.id.item_detai_iv_img).performClick();
		Intent i = nextStarted(d);
		assertEquals(TaWenDaActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("u1", i.getStringExtra("userId"));
		// one's own avatar opens one's own Q&A (login keeps the user's id)
		BaseApplication.saveUserId("u1");
		rowView(d, R.id.wenda_lv_answer, 1).findViewById(R.id.item_detai_iv_img).performClick();
		assertEquals(MyQaActivity.class.getName(), nextStarted(d).getComponent().getClassName());
	}

	@Test
	public void listsThatFailToLoadEndTheirWait() {
		// Both list requests are cut off, so each load fails.
		cutOff("bbs/listUserQuestions");
		cutOff("bbs/listUserRepliedQuetions");
		Activity ta = start(TaWenDaActivity.class, new Intent().putExtra("userId", "u2"));
		// Taken right after start, the latest dialog is the questions' wait.
		Dialog questions = ShadowDialog.getLatestDialog();
		waitFor("the questions' wait", () -> !questions.isShowing());
		ta.findViewById(R.id.ta_answer).performClick();
		// Requiring a different dialog proves the answers' load showed a wait of its own and that
		// it closed too, not just the first one again.
		waitFor("the answers' wait", () -> ShadowDialog.getLatestDialog() != questions && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anUnknownUsersProfileShowsTheServersMessage() {
		start(TaWenDaActivity.class, new Intent().putExtra("userId", "nobody"));
		// The server's refusal message becomes the toast text as it is.
		waitFor("the refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
