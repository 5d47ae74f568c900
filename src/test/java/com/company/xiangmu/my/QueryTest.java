/*
 * Covers the query screens under Robolectric: the hub, grade search and detail, card balance and
 * transactions, and the weekly timetable, all read from server data for student "20150101". Each
 * test starts a screen, taps or picks its inputs, follows the intent to the next screen, and reads
 * labels and adapter rows. The pickDate and timetableOfWeek helpers drive the date picker and the
 * week list, then wait or idle the main looper so the screen has updated before anything is
 * asserted.
 */
package com.company.xiangmu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityGradeTime;
import com.company.xiangmu.my.chaxun.CardDetailActivity;
import com.company.xiangmu.my.chaxun.CardSearchActivity;
import com.company.xiangmu.my.chaxun.ClassChartActivity;
import com.company.xiangmu.my.chaxun.ClassInfoActivity;
import com.company.xiangmu.my.chaxun.GradeDetailActivity;
import com.company.xiangmu.my.chaxun.GradeSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Q1 the query hub, Q2 grades, Q3 card balance, Q4 card transactions, Q5 the timetable: each for the logged-in student. */
public class QueryTest extends MyTestCase {

	/** Picks a date in the picker that the date label opens. */
	private static void pickDate(Activity a, int labelId, int year, int month0, int day) {
		// The date label itself opens the picker; there is no separate button.
		tap(a, labelId);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as in DatePicker: (2015, 8, 2) shows as "2015-09-02", which the
		// card test checks.
		picker.updateDate(year, month0, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the callbacks that confirming the picker posted, so the
		// label is set before the helper returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void queryHubOpensGradesAndCard() {
		// The hub opens without a login; it only starts the query screens.
		Activity hub = start(MyExplorerActivity.class, null);
		tap(hub, R.id.ci_chengji);
		waitStarted(hub, GradeSearchActivity.class);
		tap(hub, R.id.ci_yikatong);
		waitStarted(hub, CardSearchActivity.class);
	}

	@Test
	public void gradesOfAChosenTermInSummaryAndDetail() {
		login("20150101", "123456");
		Activity search = start(GradeSearchActivity.class, null);
		ListView terms = (ListView) search.findViewById(R.id.grade_lv_time);
		// The two terms load asynchronously, so the test waits for them before tapping.
		waitFor("the terms", () -> terms.getAdapter().getCount() == 2);
		// Searching before a term is chosen only shows a toast and starts nothing.
		assertEquals("请选择", toastAfter(() -> tap(search, R.id.grade_btn_search)));
		tap(search, R.id.grade_tv_time);
		assertEquals(View.VISIBLE, terms.getVisibility());
		// Row 1 is the second term, which the label then shows in full.
		tapRow(terms, 1);
		assertEquals("2014-2015学年第二学期", text(search, R.id.grade_tv_time));
		tap(search, R.id.grade_btn_search);
		Intent i = waitStarted(search, GradeDetailActivity.class);
		// The detail screen gets the chosen term as a serializable "gradeInfo" extra.
		assertEquals("2014-2015", ((EntityGradeTime) i.getSerializableExtra("gradeInfo")).getXuenian());

		Activity grades = start(GradeDetailActivity.class, i);
		// The summary list lives inside the fragment container and is expected to hold 2 category
		// rows.
		ListAdapter total = rows(grades, R.id.gradeDetail_fl_content, R.id.grade_lv_total, 2);
		View required = total.getView(0, null, null);
		assertEquals("必修", text(required, R.id.item_tradeDetail_tv_1));
		assertEquals("5", text(required, R.id.item_tradeDetail_tv_2));
		assertEquals("0", text(total.getView(1, null, null), R.id.item_tradeDetail_tv_2));
		// Switching the radio tab swaps the container's content to the per-course list.
		showTab(grades, R.id.gradeDetail_rb_detail);
		ListAdapter detail = rows(grades, R.id.gradeDetail_fl_content, R.id.grade_lv_detail, 3);
		View failed = detail.getView(2, null, null);
		assertEquals("音乐欣赏", text(failed, R.id.item_tradeDetail_tv_1));
		assertEquals("55", text(failed, R.id.item_tradeDetail_tv_3));
		// The row with score 55 gets a different text colour from row 0, so scores are coloured
		// per row.
		assertEquals(0xffee0000, ((TextView) failed.findViewById(R.id.item_tradeDetail_tv_3)).getCurrentTextColor());
		assertEquals(0xff00ee00, ((TextView) detail.getView(0, null, null).findViewById(R.id.item_tradeDetail_tv_3)).getCurrentTextColor());
	}

	@Test
	public void cardBalanceWithItsSubsidy() {
		login("20150101", "123456");
		Activity card = start(CardSearchActivity.class, null);
		// The balance is shown with a currency sign and one decimal, and the subsidy appears on
		// its own label.
		waitFor("the balance", () -> "￥128.5".equals(text(card, R.id.cardSecrch_tv_money)));
		assertEquals("(含补助 ￥20.0)", text(card, R.id.cardSecrch_tv_buzhu));
	}

	@Test
	public void queriesAskForALogin() {
		Activity card = start(CardSearchActivity.class, null);
		// Without a login, the card screen reports the refusal in a toast and leaves its start
		// date on the placeholder.
		waitFor("the refusal", () -> "请先登录".equals(toast()));
		assertEquals("选择日期", text(card, R.id.cardSecrch_tv_firstTime));
		Activity timetable = start(ClassChartActivity.class, null);
		// The timetable shows a loading dialog, so the test waits until one has existed and been
		// closed before reading the toast.
		waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请先登录", toast());
		// No week has loaded, so the first date label stays empty.
		assertEquals("", text(timetable, R.id.classchart_tv_date1));
	}

	@Test
	public void cardTransactionsOfADateRangeInSummaryAndDetail() {
		login("20150101", "123456");
		Activity card = start(CardSearchActivity.class, null);
		// The two checks run in order: the start date is asked for first, then the end date.
		assertEquals("请选择起始日期", toastAfter(() -> tap(card, R.id.cardSecrch_btn_ok)));
		pickDate(card, R.id.cardSecrch_tv_firstTime, 2015, 8, 1);
		assertEquals("请选择结束日期", toastAfter(() -> tap(card, R.id.cardSecrch_btn_ok)));
		pickDate(card, R.id.cardSecrch_tv_nextTime, 2015, 8, 2);
		assertEquals("2015-09-02", text(card, R.id.cardSecrch_tv_nextTime));
		tap(card, R.id.cardSecrch_btn_ok);
		Intent i = waitStarted(card, CardDetailActivity.class);

		Activity trades = start(CardDetailActivity.class, i);
		// The detail header repeats the chosen range as picked in the card screen.
		assertEquals("查询日期:2015-09-01至2015-09-02", text(trades, R.id.cardDetail_tv_seatchTime));
		ListAdapter total = rows(trades, R.id.cardDetail_fl_content, R.id.tradeTotal_lv_total, 3);
		assertEquals("第一食堂", text(total.getView(0, null, null), R.id.item_tradeDetail_tv_1));
		// Spending shows with a minus sign and top-ups with a plus, each with one decimal.
		assertEquals("-14.5", text(total.getView(0, null, null), R.id.item_tradeDetail_tv_2));
		assertEquals("+100.0", text(total.getView(2, null, null), R.id.item_tradeDetail_tv_2));
		showTab(trades, R.id.cardDetail_rb_detail);
		// The detail tab lists 4 transactions with the newest first, and its fourth column is the
		// balance after each one.
		ListAdapter detail = rows(trades, R.id.cardDetail_fl_content, R.id.tradedetail_lv_detail, 4);
		View newest = detail.getView(0, null, null);
		assertEquals("2015-09-02 18:00:00", text(newest, R.id.item_tradeDetail_tv_1));
		assertEquals("一食堂2号机", text(newest, R.id.item_tradeDetail_tv_2));
		assertEquals("-8.0", text(newest, R.id.item_tradeDetail_tv_3));
		assertEquals("173.5", text(newest, R.id.item_tradeDetail_tv_4));
	}

	/** The timetable as the home drawer opens it: outside the term it says so, then a week is picked. */
	private Activity timetableOfWeek(int week) {
		login("20150101", "123456");
		Activity chart = start(ClassChartActivity.class, null);
		// The server date falls outside the term, so the title first reads "假期无课表".
		waitFor("the holiday title", () -> "假期无课表".equals(text(chart, R.id.head_tv_title)));
		tap(chart, R.id.classchart_ll_title);
		// Weeks are numbered from 1 but rows from 0, so week 3 is row 2, and the title then reads
		// "第3周".
		tapRow((ListView) chart.findViewById(R.id.classchart_lv_classes), week - 1);
		assertEquals("第" + week + "周", text(chart, R.id.head_tv_title));
		// The dates arrive after the week is chosen, so the test waits until the first date label
		// is filled.
		waitFor("the week's dates", () -> !"".equals(text(chart, R.id.classchart_tv_date1)));
		return chart;
	}

	@Test
	public void weeklyTimetableAndACoursesDetail() {
		Activity chart = timetableOfWeek(3);
		// Week 1 begins on 09-07 (see the week 1 check below), so week 3 begins 14 days later, on
		// Monday 09-21, and ends on Sunday 09-27.
		assertEquals("09-21", text(chart, R.id.classchart_tv_date1));
		assertEquals("09-27", text(chart, R.id.classchart_tv_date7));
		LinearLayout monday = (LinearLayout) chart.findViewById(R.id.classchart_ll_week1);
		assertEquals(9, monday.getChildCount()); // periods 1-2 in one cell, 8 empty ones
		TextView maths = (TextView) monday.getChildAt(0);
		assertEquals("高等数学@A101", maths.getText().toString());
		// Clicking a course cell opens that course's detail screen.
		maths.performClick();
		Activity info = start(ClassInfoActivity.class, waitStarted(chart, ClassInfoActivity.class));
		assertEquals("教室:A101", text(info, R.id.classinfo_tv_jiaoshi));
		assertEquals("节数:1-2节", text(info, R.id.classinfo_tv_jieshu));
		assertEquals("周数:1-16周", text(info, R.id.classinfo_tv_zhoushu));
		assertEquals("老师:陈老师", text(info, R.id.classinfo_tv_laoshi));
	}

	@Test
	public void aCourseShowsOnlyInItsWeeks() {
		Activity chart = timetableOfWeek(9);
		LinearLayout friday = (LinearLayout) chart.findViewById(R.id.classchart_ll_week5);
		assertEquals("线性代数@A102", ((TextView) friday.getChildAt(0)).getText().toString());
		LinearLayout thursday = (LinearLayout) chart.findViewById(R.id.classchart_ll_week4);
		// Thursday in week 9 also has a two-period course, giving 1 merged cell plus 8 single
		// ones, which is 9.
		assertEquals(9, thursday.getChildCount());
		tapRow((ListView) chart.findViewById(R.id.classchart_lv_classes), 0);
		waitFor("week 1", () -> "09-07".equals(text(chart, R.id.classchart_tv_date1)));
		// In week 1 neither course applies, so each day has all 10 single period cells.
		assertEquals(10, friday.getChildCount());
		assertEquals(10, thursday.getChildCount()); // 体育 starts in week 2
		// The first Friday cell in week 1 carries no tag.
		assertNull(((TextView) friday.getChildAt(0)).getTag());
	}
}
