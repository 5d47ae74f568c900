/*
 * Checks the logged-in user's own lists on three tabbed screens. Each list is found in the
 * container's visible tab and awaited until it holds a set row count, then read, tapped or its
 * menu clicked. Taps must open the detail screen with the right id, deletes must drop both the row
 * and the server record, and failed loads must still close the loading dialog and stop paging.
 */
package com.company.xiangmu.my;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.my.bean.MCollectQuestionModel;
import com.company.xiangmu.news.NewsDetailActivity;
import com.company.xiangmu.news.bean.MColletionPageModel;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.receiver.JPWenDaDetaiActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** M8 my questions and answers, M9 my favourites with swipe-to-delete, M10 my comments and collected news. */
public class MyListsTest extends MyTestCase {

	/**
	 * Runs before every test so each list request carries u1's session.
	 */
	@Before
	public void logIn() {
		login("20150101", "123456");
	}

	@Test
	public void myQuestionsAndMyAnswersOpenTheirQuestion() {
		Activity qa = start(MyQaActivity.class, null);
		ListAdapter questions = rows(qa, R.id.maqa_fl, R.id.myQuestion_lv, 2);
		assertEquals("图书馆几点关门？", ((EntityWenDa) questions.getItem(0)).getQuestion_subject());
		assertEquals("哪个食堂最好吃？", ((EntityWenDa) questions.getItem(1)).getQuestion_subject());

		showTab(qa, R.id.myqa_rb_answer);
		ListAdapter answers = rows(qa, R.id.maqa_fl, R.id.myQuestion_lv, 2);
		assertEquals("Where to find internships?", ((EntityWenDa) answers.getItem(0)).getQuestion_subject());
		View first = row(qa, R.id.maqa_fl, R.id.myQuestion_lv, 0);
		// Answer rows show the reply text after the prefix 答 :, while the item still carries the
		// question.
		assertEquals("答 :Check the career center website.", ((TextView) first.findViewById(R.id.item_myqa_answer)).getText().toString());
		tapRow(qa, R.id.maqa_fl, R.id.myQuestion_lv, 1);
		assertEquals("q1", waitStarted(qa, JPWenDaDetaiActivity.class).getStringExtra("id"));
	}

	@Test
	public void favouriteNewsAndQuestionsOpenAndAreDeletedBySwiping() {
		Activity store = start(MyStoreActivity.class, null);
		ListAdapter news = rows(store, R.id.fl_content, R.id.lv_mystore_news, 1);
		assertEquals("新学期开学典礼举行", ((MColletionPageModel) news.getItem(0)).page.article_title);
		tapRow(store, R.id.fl_content, R.id.lv_mystore_news, 0);
		assertEquals("n1", waitStarted(store, NewsDetailActivity.class).getStringExtra("pageid"));
		// The adapter fetched before the click now counts zero, so the row leaves that same
		// adapter, and the record col1 is gone from the server.
		assertEquals("已取消收藏", toastAfter(() -> row(store, R.id.fl_content, R.id.lv_mystore_news, 0).findViewById(R.id.ll_menu).performClick()));
		assertEquals(0, news.getCount());
		assertEquals(null, server.db.find("my.collections", "id", "col1"));

		showTab(store, R.id.rl_store_mycommunity);
		ListAdapter questions = rows(store, R.id.fl_content, R.id.lv_mystore_community, 1);
		assertEquals("高数怎么复习？", ((MCollectQuestionModel) questions.getItem(0)).question.question_subject);
		tapRow(store, R.id.fl_content, R.id.lv_mystore_community, 0);
		assertEquals("q1", waitStarted(store, JPWenDaDetaiActivity.class).getStringExtra("id"));
		assertEquals("已取消收藏", toastAfter(() -> row(store, R.id.fl_content, R.id.lv_mystore_community, 0).findViewById(R.id.ll_menu).performClick()));
		assertEquals(0, questions.getCount());
		assertEquals(null, server.db.find("my.collections", "id", "col2"));
	}

	@Test
	public void myCommentsOpenTheirPageAndTheSecondTabShowsCollectedNews() {
		Activity mine = start(MyNewsActivity.class, null);
		ListAdapter posts = rows(mine, R.id.fl_discuss_store_content, R.id.lv_mynews_discuss, 2);
		MUserPostModel newest = (MUserPostModel) posts.getItem(0);
		assertEquals("为学校点赞", newest.post_content);
		View first = row(mine, R.id.fl_discuss_store_content, R.id.lv_mynews_discuss, 0);
		assertEquals("学校简介", ((TextView) first.findViewById(R.id.tv_news_realcontent)).getText().toString());
		// The title area, not the row, opens the commented page by its id c1.
		first.findViewById(R.id.rl_news_realcontent).performClick();
		assertEquals("c1", waitStarted(mine, NewsDetailActivity.class).getStringExtra("pageid"));

		showTab(mine, R.id.my_rb_store);
		ListAdapter news = rows(mine, R.id.fl_discuss_store_content, R.id.lv_mystore_news, 1);
		assertEquals("n1", ((MColletionPageModel) news.getItem(0)).page.id);
	}

	@Test
	public void myAnswersPageAgainAfterComingBackAndAFailedPageStopsLoading() {
		// Adds 19 copies of q1 and a1 (q10 to q28, seconds 10 to 28), so the answers list grows
		// from 2 to 21: a page of 20, then one more.
		for (int i = 10; i < 29; i++) {
			JsonObject q = server.db.find("qa.questions", "id", "q1").deepCopy();
			q.addProperty("id", "q" + i);
			server.db.insert("qa.questions", q);
			JsonObject a = server.db.find("qa.answers", "id", "a1").deepCopy();
			a.addProperty("id", "a" + i);
			a.addProperty("question_id", "q" + i);
			a.addProperty("answer_time", "2015-08-01 08:00:" + i);
			server.db.insert("qa.answers", a);
		}
		// Built here rather than with start so the test holds the controller to stop and restart
		// the screen, and destroys it itself.
		ActivityController<MyQaActivity> c = Robolectric.buildActivity(MyQaActivity.class).setup();
		Activity qa = c.get();
		showTab(qa, R.id.myqa_rb_answer);
		rows(qa, R.id.maqa_fl, R.id.myQuestion_lv, 20);
		ListView lv = shownList(qa, R.id.maqa_fl, R.id.myQuestion_lv);
		loadMore(lv);
		rows(qa, R.id.maqa_fl, R.id.myQuestion_lv, 21);
		assertEquals(View.GONE, footer(lv).getVisibility());

		// Coming back reloads the first page, so the list falls to 20 rows; the next page is then
		// cut off, and the footer must return to its idle hint with 20 rows kept.
		c.pause().stop().restart().resume();
		waitFor("the first page again", () -> data(lv).getCount() == 20);
		cutOff("bbs/listMyRepliedQuetions");
		loadMore(lv);
		String idle = qa.getString(R.string.xlistview_footer_hint_normal);
		waitFor("the footer to stop loading", () -> idle.equals(((TextView) footer(lv)).getText().toString()));
		assertEquals(20, data(lv).getCount());
		c.pause().stop().destroy();
	}

	@Test
	public void listsThatFailOrAreRefusedCloseTheirLoadingDialog() {
		// The two Q&A lists fail on the network and the other three are refused, and every screen
		// and tab must still close its dialog.
		cutOff("bbs/listMyQuestions");
		cutOff("bbs/listMyRepliedQuetions");
		refuse("collection/listMyCollectPages", "请先登录");
		refuse("collection/listMyCollectQuestions", "请先登录");
		refuse("posts/getMyPagePosts", "请先登录");
		Activity qa = start(MyQaActivity.class, null);
		loadingCloses();
		showTab(qa, R.id.myqa_rb_answer);
		loadingCloses();
		Activity store = start(MyStoreActivity.class, null);
		loadingCloses();
		showTab(store, R.id.rl_store_mycommunity);
		loadingCloses();
		start(MyNewsActivity.class, null);
		loadingCloses();
	}

	/**
	 * Only the latest dialog is checked, so this must follow right after the screen or tab that
	 * opened it.
	 */
	private static void loadingCloses() {
		waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
