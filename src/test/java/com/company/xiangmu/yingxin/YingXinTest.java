/*
 * Checks the freshmen guide: YingXinActivity loads its categories into a ViewPager with one
 * YingXinFragment per category, each holding a paged list of articles whose rows open
 * YingXinDetailActivity on the article's HTML page. The title bar opens QueryOfferActivity, which
 * looks up an admission by ticket number and ID number. Every screen here starts with no extras,
 * and tests wait for the server's replies before reading views.
 */
package com.company.xiangmu.yingxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Y1-Y3: the freshmen guide as the home arc and the app store open it (a plain intent). */
public class YingXinTest extends CampusTestCase {

	/** The list of the category at the pager's position (FragmentPagerAdapter tags its fragments so). */
	private static ListView categoryList(YingXinActivity a, int position) {
		// The fragment is there only once the pager's adapter has added it, so callers first wait
		// for the adapter to be set.
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + position)
				.getView().findViewById(R.id.lv_yingxinList);
	}

	private static String title(ListView list, int position) {
		// A fresh row is built with a null convertView, so the title comes from the adapter's
		// data; positions count the header row as 0.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_yingxin_title)).getText().toString();
	}

	@Test
	public void freshmenHomeShowsATabPerCategoryAndOpensTheLookup() {
		YingXinActivity home = start(YingXinActivity.class, null);
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_pager);
		waitFor("the categories", () -> pager.getAdapter() != null);
		// The server offers three categories, one page each; title 2 checks the last tab.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("入学指南", pager.getAdapter().getPageTitle(0));
		assertEquals("学长风采", pager.getAdapter().getPageTitle(2));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tb_indicator).getVisibility());
		home.findViewById(R.id.ttvl_rightTabButton).performClick();
		assertEquals(QueryOfferActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void categoryListPagesByTwentyAndOpensTheArticle() {
		// Twenty-one articles y10 to y30 go into category rxzn, which with its two seeded ones
		// makes 23: 20 on the first page and 3 on the second.
		for (int i = 10; i < 31; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("id", "y" + i);
			a.addProperty("catagory", "rxzn");
			a.addProperty("article_title", "须知" + i);
			// The day of the month equals i, so y30 is the newest added article and y10 the
			// oldest.
			a.addProperty("pub_time", "2015-07-" + i + " 09:00:00");
			server.db.insert("yingxin.articles", a);
		}
		YingXinActivity home = start(YingXinActivity.class, null);
		waitFor("the categories", () -> ((ViewPager) home.findViewById(R.id.vp_pager)).getAdapter() != null);
		// The counts include the list's header and footer rows, so 20 articles give 22.
		waitFor("the first page", () -> categoryList(home, 0).getAdapter().getCount() == 2 + 20); // header and footer rows
		ListView list = categoryList(home, 0);
		// Position 1 is the first article, a seeded one newer than every added one.
		assertEquals("宿舍分配说明", title(list, 1)); // newest first
		((YingXinFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":0")).onLoadMore();
		waitFor("the second page", () -> list.getAdapter().getCount() == 2 + 23);
		// Position 23 is item 22, the last of 23, which is the oldest added article.
		assertEquals("须知10", title(list, 23));

		// Position 2 is the second article, y1 per its URL; its address goes to the detail as
		// content, and the WebView loads exactly that address.
		list.performItemClick(null, 2, 0);
		Intent detail = nextStarted(home);
		assertEquals("http://app.campus.example:4567/html/y1", detail.getStringExtra("content"));
		WebView page = (WebView) start(YingXinDetailActivity.class, detail).findViewById(R.id.yingxin_detail_content);
		assertEquals("http://app.campus.example:4567/html/y1", shadowOf(page).getLastLoadedUrl());
	}

	private QueryOfferActivity query(String zkzh, String idno) {
		QueryOfferActivity q = start(QueryOfferActivity.class, null);
		((EditText) q.findViewById(R.id.offer_perCardNO)).setText(zkzh);
		((EditText) q.findViewById(R.id.offer_perNO)).setText(idno);
		q.findViewById(R.id.offer_query).performClick();
		return q;
	}

	@Test
	public void admissionLookupShowsTheAdmission() {
		// A known ticket and ID pair shows the result panel, with the student's name and major in
		// the text.
		QueryOfferActivity q = query("150101", "330101199701010011");
		TextView result = (TextView) q.findViewById(R.id.offer_result);
		waitFor("the result", () -> q.findViewById(R.id.offer_rl_bg).getVisibility() == View.VISIBLE);
		assertEquals("恭喜赵六同学，你已被软件工程专业录取", result.getText().toString());
		// The admitted result uses this text colour and shows offer_iv_img; a non-admission uses
		// 0xff374054 and hides the image.
		assertEquals(0xffbe0000, result.getCurrentTextColor());
		assertEquals(View.VISIBLE, q.findViewById(R.id.offer_iv_img).getVisibility());
	}

	@Test
	public void admissionLookupOfANonAdmissionAFailedLookupAndMissingNumbers() {
		QueryOfferActivity no = query("150102", "330101199702020022");
		waitFor("the result", () -> no.findViewById(R.id.offer_rl_bg).getVisibility() == View.VISIBLE);
		assertEquals("孙七同学，很遗憾，你未被录取", ((TextView) no.findViewById(R.id.offer_result)).getText().toString());
		assertEquals(0xff374054, ((TextView) no.findViewById(R.id.offer_result)).getCurrentTextColor());
		// INVISIBLE rather than GONE keeps the image's space in the panel.
		assertEquals(View.INVISIBLE, no.findViewById(R.id.offer_iv_img).getVisibility());

		QueryOfferActivity wrong = query("150101", "330101199702020022");
		// A ticket number with the wrong ID number gets the server's not-found message, and the
		// panel stays GONE.
		waitFor("the refusal", () -> "没有找到录取信息，请核对准考证号和身份证号".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, wrong.findViewById(R.id.offer_rl_bg).getVisibility());

		// Empty fields are caught on the device, so the toast is there at once with no wait; a
		// lone space counts as empty too.
		query("", "330101199701010011");
		assertEquals("准考证号码不能为空", ShadowToast.getTextOfLatestToast());
		query("150101", " ");
		assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
		// With the lookup cut off, its wait dialog must still close.
		cutOff("yingxin/admissionQuery");
		query("150101", "330101199701010011");
		waitFor("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
