/*
 * Browses the question-and-answer section against the test server's stored questions. It covers
 * the hub's hot list and its paging, the topics tab and one topic's list, and the search screen.
 * Lists are read through rows, rowView, tapRow and tapMore, and where a screen moves on, the
 * intent it starts is checked. Two tests cover replies that must not be shown or that must end a
 * wait, and the last test checks that asking needs a login.
 */
package com.company.xiangmu.wenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityFenLei;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.company.xiangmu.utils.MainEvent;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** W1 hub, W2 hot questions, W3 topics, W4 a topic's questions, W5 search. */
public class QaBrowseTest extends QaTestCase {

	private static String subject(Object q) {
		return ((EntityWenDa) q).getQuestion_subject();
	}

	@Test
	public void hubShowsHotQuestionsMostAnsweredFirstAndOpensOne() {
		Activity hub = start(WendaActivity.class, null);
		waitFor("hot questions", () -> rows(hub, R.id.hot_lv).size() == 4);
		List<EntityWenDa> hot = rows(hub, R.id.hot_lv);
		// Most answered comes first, so the question with two answers heads the list.
		assertEquals("高数怎么复习？", hot.get(0).getQuestion_subject());
		View row = rowView(hub, R.id.hot_lv, 0);
		assertEquals("2个答案", ((TextView) row.findViewById(R.id.item_hot_tv_answer)).getText().toString());
		assertEquals("学习交流", ((TextView) row.findViewById(R.id.item_hot_tv_type)).getText().toString());
		tapRow(hub, R.id.hot_lv, 0);
		Intent detail = nextStarted(hub);
		assertEquals(JPWenDaDetaiActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("q1", detail.getStringExtra("id"));
		// the topic label of a hot row opens its topic
		rowView(hub, R.id.hot_lv, 0).findViewById(R.id.item_hot_tv_type).performClick();
		Intent topic = nextStarted(hub);
		assertEquals("tp1", topic.getStringExtra("id"));
		// The topic intent carries the topic's id and its name, the name under the key "titie".
		assertEquals("学习交流", topic.getStringExtra("titie"));
	}

	@Test
	public void hotQuestionsComeTenAPageAndRefreshAfterAnAnswer() {
		// Eight more questions make twelve, enough for a full first page of ten and a second page
		// of two.
		for (int i = 0; i < 8; i++) {
			JsonObject q = new JsonObject();
			q.addProperty("id", "extra" + i);
			q.addProperty("related_topic", "tp2");
			q.addProperty("author_id", "u2");
			q.addProperty("question_subject", "问题" + i);
			q.addProperty("create_time", "2015-10-0" + (i + 1) + " 08:00:00");
			server.db.insert("qa.questions", q);
		}
		Activity hub = start(WendaActivity.class, null);
		waitFor("first page", () -> rows(hub, R.id.hot_lv).size() == 10);
		assertTrue(tapMore(hub, R.id.hot_lv));
		waitFor("second page", () -> rows(hub, R.id.hot_lv).size() == 12);
		// tapMore reports false when no more-footer is left to tap once all twelve are in.
		assertFalse("all loaded: no more footer", tapMore(hub, R.id.hot_lv));
		server.db.delete("qa.questions", server.db.find("qa.questions", "id", "extra0"));
		// This is the event the hub listens for after an answer. It reloads from the first page,
		// so there are ten rows again, and then the second page brings the total to eleven.
		EventBus.getDefault().post(new MainEvent("updateHotData"));
		waitFor("refreshed list", () -> rows(hub, R.id.hot_lv).size() == 10);
		assertTrue(tapMore(hub, R.id.hot_lv));
		waitFor("refreshed second page", () -> rows(hub, R.id.hot_lv).size() == 11);
	}

	@Test
	public void topicsTabListsTopicsAndATopicListsItsQuestionsNewestFirst() throws Exception {
		Activity hub = start(WendaActivity.class, null);
		hub.findViewById(R.id.wenda_rbo_type).performClick();
		waitFor("topics", () -> hub.findViewById(R.id.type_lv) != null && rows(hub, R.id.type_lv).size() == 3);
		assertEquals(0xff00B3FE, ((TextView) hub.findViewById(R.id.wenda_rbo_type)).getCurrentTextColor());
		assertEquals("学习交流", ((EntityFenLei) rows(hub, R.id.type_lv).get(0)).getType_name());
		tapRow(hub, R.id.type_lv, 0);
		Activity topic = startNext(hub);
		assertEquals("学习交流", ((TextView) topic.findViewById(R.id.ttvl_titleTextView)).getText().toString());
		// Newest comes first: the question created later is on top, and q1 is second.
		waitFor("questions of the topic", () -> rows(topic, R.id.feilei_lv_list).size() == 2);
		assertEquals("图书馆几点关门？", subject(rows(topic, R.id.feilei_lv_list).get(0)));
		assertEquals("高数怎么复习？", subject(rows(topic, R.id.feilei_lv_list).get(1)));
		tapRow(topic, R.id.feilei_lv_list, 1);
		assertEquals("q1", nextStarted(topic).getStringExtra("id"));
	}

	@Test
	public void searchShowsMatchesAsYouTypeAndAHintWhenNoneMatch() {
		Activity hub = start(WendaActivity.class, null);
		waitFor("hot questions", () -> rows(hub, R.id.hot_lv).size() == 4);
		hub.findViewById(R.id.tv_search).performClick();
		Intent i = nextStarted(hub);
		assertEquals(SearchQuestionActivity.class.getName(), i.getComponent().getClassName());
		Activity search = start(SearchQuestionActivity.class, i);
		EditText box = (EditText) search.findViewById(R.id.search_et_content);
		// Upper-case "INTERN" still matches "internships", so the matching ignores case.
		box.setText("INTERN");
		waitFor("a match", () -> rows(search, R.id.search_iv_question).size() == 1);
		assertEquals("Where to find internships?", subject(rows(search, R.id.search_iv_question).get(0)));
		tapRow(search, R.id.search_iv_question, 0);
		assertEquals("q3", nextStarted(search).getStringExtra("id"));
		// A query with no match leaves the list empty and shows the empty view's hint.
		box.setText("没有这个问题");
		waitFor("no match", () -> rows(search, R.id.search_iv_question).isEmpty());
		View empty = ((ListView) search.findViewById(R.id.search_iv_question)).getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("没有找到符合您的条件", ((TextView) empty).getText().toString());
		box.setText("食堂");
		waitFor("another match", () -> rows(search, R.id.search_iv_question).size() == 1);
		box.setText("");
		// Emptying the box clears the list without waiting for a server reply, so no wait is
		// needed here.
		assertTrue("emptied box clears the list at once", rows(search, R.id.search_iv_question).isEmpty());
	}

	@Test
	public void aReplyForTextNoLongerInTheBoxIsNotShown() {
		Activity search = start(SearchQuestionActivity.class, null);
		EditText box = (EditText) search.findViewById(R.id.search_et_content);
		// The box is emptied before the reply for "INTERN" returns. Once the empty view is set,
		// the list must still be empty, so that late reply was not shown.
		box.setText("INTERN");
		box.setText("");
		waitFor("the late reply", () -> ((ListView) search.findViewById(R.id.search_iv_question)).getEmptyView() != null);
		assertTrue(rows(search, R.id.search_iv_question).isEmpty());
	}

	@Test
	public void hotQuestionsThatFailToLoadEndTheWait() {
		cutOff("bbs/getHotQuestions");
		start(WendaActivity.class, null);
		// The hub's wait dialog must close even when the hot list request fails.
		waitFor("the wait to end", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void askingAndMyQaNeedALogin() {
		Activity hub = start(WendaActivity.class, null);
		hub.findViewById(R.id.wenda_iv_wen).performClick();
		// Without a login, the ask button shows a toast and opens the login screen; after login it
		// opens WenActivity.
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivationActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
		login("20150101", "123456");
		hub.findViewById(R.id.wenda_iv_wen).performClick();
		assertEquals(WenActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
	}
}
