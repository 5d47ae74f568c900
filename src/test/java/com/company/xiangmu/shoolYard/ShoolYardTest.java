/*
 * Checks the campus screens end to end against the server data that each test can seed or change
 * through server.db. Each test starts an activity, waits for its asynchronous load, then clicks,
 * swipes or pulls up and reads the intent the screen starts or the toast it shows. For the failure
 * paths, an endpoint is refused with a message or cut off at the network. The screen's progress
 * dialog must then close, or its pull-to-refresh must stop. Shared helpers build grid tiles from
 * the adapter, find ViewPager page fragments by their tag, and fake a pull-up gesture that only
 * counts once the grid is at its end.
 */
package com.company.xiangmu.shoolYard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;
import com.company.xiangmu.base.BaseApplication;
import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.news.DiscussDetail;
import com.company.xiangmu.news.DiscussSend;
import com.company.xiangmu.news.bean.MUserPostModel;
import com.company.xiangmu.shoolYard.bean.MSimpleImagesModel;
import com.company.xiangmu.shoolYard.bean.PicList;
import com.company.xiangmu.ui.OpenPicActivity;
import com.company.xiangmu.ui.tongzhi.TongZhiActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Campus jobs C1-C6 against the campus server stand-in. */
public class ShoolYardTest extends CampusTestCase {

	/** C1: the campus grid and slideshow; each tile opens its screen, an unknown one says it is not open yet. */
	@Test
	public void campusHomeTiles() {
		// An extra active category is added so the grid has a tile it has no screen for. Tapping
		// the last tile, index 7, must start nothing and show the not-yet-open toast.
		JsonObject extra = new JsonObject();
		extra.addProperty("id", "xiaoli");
		extra.addProperty("name", "校历");
		extra.addProperty("is_active", true);
		server.db.insert("campus.catagories", extra);
		ShoolYardListAllActivity a = start(ShoolYardListAllActivity.class, null);
		GridView grid = (GridView) a.findViewById(R.id.gv_shoollistall);
		waitFor("tiles", () -> grid.getAdapter() != null);
		// Eight tiles in total, counting the inserted category.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ss_slideshowView).getVisibility());
		// The first four tiles in order, each paired with the screen it must start. Index i of
		// this array is checked against tile i.
		Class<?>[] opens = { TongZhiActivity.class, NewShoolYardListActivity.class, ShoolYardPicList.class, OrganizationActivity.class };
		for (int i = 0; i < opens.length; i++) {
			tile(grid, i).performClick();
			// Each click must be read right away; otherwise the next tile's check would see this
			// tile's intent.
			Intent next = nextStarted(a);
			assertEquals(opens[i].getName(), next.getComponent().getClassName());
		}
		// Tile 3 is clicked a second time to read the key extra it passes, which picks the
		// organisation whose articles the screen lists.
		tile(grid, 3).performClick();
		assertEquals("xueshengzuzhi", nextStarted(a).getStringExtra("key"));
		tile(grid, 7).performClick();
		// The unknown tile starts no activity at all; the toast below is its only response.
		assertNull(nextStarted(a));
		assertEquals("功能赞未开通，敬请期待 ！", toast());
	}

	/** C2: the school introduction: 8 pages make two swiped grids of 7 and 1 with a dot each; a tile opens its page. */
	@Test
	public void introductionPages() {
		NewShoolYardListActivity a = start(NewShoolYardListActivity.class, null);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_shoolyard_foot);
		// A set adapter is not enough, because the second page's fragment exists only once the
		// pager has built it. Both conditions are awaited before any page is read.
		waitFor("pages", () -> pager.getAdapter() != null && page(a, 1) != null);
		// Eight pages at seven per grid give ceil(8/7) = 2 grid pages. The dot row below has one
		// dot per grid page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.dotschoolLayout)).getChildCount());
		assertEquals("学校简介", ((TextView) page(a, 0).findViewById(R.id.tv_one_one_iv)).getText().toString());
		assertEquals("联系我们", ((TextView) page(a, 1).findViewById(R.id.tv_one_one_iv)).getText().toString());
		// The second grid holds only the eighth page, so its rl_one_two cell is kept invisible
		// rather than filled.
		assertEquals(View.INVISIBLE, page(a, 1).findViewById(R.id.rl_one_two).getVisibility());
		// The rl_two_one cell of the first grid must open the detail screen with that page's id
		// and name as extras.
		page(a, 0).findViewById(R.id.rl_two_one).performClick();
		Intent open = nextStarted(a);
		assertEquals(OrganizationDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("c4", open.getStringExtra("pageid"));
		assertEquals("师资队伍", open.getStringExtra("pagename"));
	}

	/** C2: more than 21 pages make a grid for each seven, with a dot each. */
	@Test
	public void introductionOfMoreThan21Pages() {
		// Fifteen more introduction pages on top of the eight the screen already shows make 23.
		// That is over 21, and ceil(23/7) = 4 grids, each with its dot.
		for (int i = 0; i < 15; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("id", "x" + i);
			p.addProperty("catagory", "xuexiaojieshao");
			p.addProperty("article_title", "介绍" + i);
			server.db.insert("campus.pages", p);
		}
		NewShoolYardListActivity a = start(NewShoolYardListActivity.class, null);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_shoolyard_foot);
		waitFor("pages", () -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((LinearLayout) a.findViewById(R.id.dotschoolLayout)).getChildCount());
	}

	/** C1, C2, C3: a refused or failed request ends the screen's wait. */
	@Test
	public void refusedOrFailedListsEndTheWait() {
		// The request is refused with a server message rather than failed. The screen's progress
		// dialog must still be dismissed.
		refuse("xiaoyuan/getXYCatagorys", "稍后再试");
		start(ShoolYardListAllActivity.class, null);
		// The latest dialog is the one this screen showed, so its closing proves the refusal path
		// ended the wait.
		waitFor("the grid's wait", () -> !ShadowDialog.getLatestDialog().isShowing());
		refuse("xiaoyuan/getPagesByCatagoryId", "稍后再试");
		start(NewShoolYardListActivity.class, null);
		waitFor("the pages' wait", () -> !ShadowDialog.getLatestDialog().isShowing());
		// This one fails at the network instead of being refused, covering the failure path of the
		// organisation list.
		cutOff("xiaoyuan/getPagesByCatagoryId");
		start(OrganizationActivity.class, intent(OrganizationActivity.class, "key", "xueshengshetuan"));
		waitFor("the articles' wait", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** C3: an organisation's articles, 10 a page, pulled up for more; a row opens the article. */
	@Test
	public void organisationArticlesPaged() {
		// Nine more articles under the student-club category make the list span two pages. The
		// first load fills to 10, and loading more brings the 11th.
		for (int i = 0; i < 9; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("id", "s" + i);
			p.addProperty("catagory", "xueshengshetuan");
			p.addProperty("article_title", "社团活动" + i);
			p.addProperty("pub_time", "2015-09-20 10:00:00");
			p.addProperty("allow_post", true);
			server.db.insert("campus.pages", p);
		}
		OrganizationActivity a = start(OrganizationActivity.class, intent(OrganizationActivity.class, "key", "xueshengshetuan"));
		ListView list = (ListView) a.findViewById(R.id.xl_newslist);
		// Waits on the adapter's data count, not the ListView's child count, because a list that
		// is not laid out has no child rows.
		waitFor("first page", () -> data(list).getCount() == 10);
		assertEquals("学生社团", text(a, R.id.ttvl_titleTextView));
		loadMore(list);
		waitFor("second page", () -> data(list).getCount() == 11);
		// Header rows come before the data in ListView positions, so the first article sits at
		// position getHeaderViewsCount().
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent open = nextStarted(a);
		assertEquals(OrganizationDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("c11", open.getStringExtra("pageid"));
		assertEquals("百团大战社团招新", open.getStringExtra("pagename"));
	}

	/** C4: the photo galleries, newest first, 6 at a time, pulled up for the rest; a gallery opens its images. */
	@Test
	public void galleriesPulledUp() {
		ShoolYardPicList a = start(ShoolYardPicList.class, null);
		PullToRefreshGridView grid = (PullToRefreshGridView) a.findViewById(R.id.gv_shoolpiclist);
		// The items and adapter belong to the inner GridView, not to the PullToRefresh wrapper
		// around it.
		GridView cells = grid.getRefreshableView();
		waitFor("galleries", () -> cells.getAdapter().getCount() == 6);
		// Galleries come newest first, so item 0 is the latest one.
		assertEquals("雪景", ((PicList) cells.getAdapter().getItem(0)).gallery_name);
		pullUp(grid);
		waitFor("the rest", () -> cells.getAdapter().getCount() == 7);
		// Once the seventh and last gallery has arrived there is nothing more to load, and the
		// grid's pull mode has been switched off.
		assertEquals(PullToRefreshBase.Mode.DISABLED, grid.getMode());
		// performItemClick needs a row view, so the adapter builds one for position 6, the last
		// gallery.
		cells.performItemClick(cells.getAdapter().getView(6, null, cells), 6, 0);
		Intent open = nextStarted(a);
		assertEquals(ShoolYardPicDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("g1", open.getStringExtra("gallery_id"));
		assertEquals("春日校园", open.getStringExtra("title"));
	}

	/** C5: a school article with its comments; the star favourites it once; the comment buttons open writing and all comments. */
	@Test
	public void schoolArticleCommentsAndFavourite() {
		login("20150101", "123456");
		OrganizationDetailActivity a = start(OrganizationDetailActivity.class,
				intent(OrganizationDetailActivity.class, "pageid", "c1", "pagename", "学校简介"));
		ListView list = (ListView) a.findViewById(R.id.xl_newsdetail);
		waitFor("comments", () -> data(list).getCount() == 1);
		// The article body is a WebView loaded from the server's html path for the page id c1.
		assertEquals("http://app.campus.example:4567/html/c1", shadowOf((WebView) a.findViewById(R.id.tv_news_content)).getLastLoadedUrl());
		assertEquals("为学校点赞", ((MUserPostModel) data(list).getItem(0)).post_content);
		// The comment counter matches the one comment seeded for c1.
		assertEquals("1", text(a, R.id.tv_discuss_count));

		// The title bar's right layout favourites the article. The first click stores one
		// collections row for c1. The second click only asks the user to delete it from the
		// favourites page.
		a.findViewById(R.id.ttvl_rightlayout).performClick();
		waitFor("favourite", () -> "收藏成功".equals(toast()));
		assertEquals(1, server.db.where("my.collections", "c_id", "c1").size());
		a.findViewById(R.id.ttvl_rightlayout).performClick();
		waitFor("already", () -> "请到我的收藏页面进行删除！".equals(toast()));

		// While logged in, the write button opens the comment editor for this page, and the
		// comment area opens the full comment list.
		a.findViewById(R.id.tv_discuss).performClick();
		Intent write = nextStarted(a);
		assertEquals(DiscussSend.class.getName(), write.getComponent().getClassName());
		assertEquals("c1", write.getStringExtra("pageid"));
		a.findViewById(R.id.rl_discuss).performClick();
		assertEquals(DiscussDetail.class.getName(), nextStarted(a).getComponent().getClassName());

		// With the login flag cleared, the same write button sends the user to activation instead.
		BaseApplication.saveUserLogin(false);
		a.findViewById(R.id.tv_discuss).performClick();
		assertEquals(ActivationActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/** C5: the article opened anew for another page shows that page's comments alone. */
	@Test
	public void schoolArticleOpenedAnewForAnotherPage() {
		OrganizationDetailActivity a = start(OrganizationDetailActivity.class,
				intent(OrganizationDetailActivity.class, "pageid", "c1", "pagename", "学校简介"));
		ListView list = (ListView) a.findViewById(R.id.xl_newsdetail);
		waitFor("comments", () -> data(list).getCount() == 1);
		// Delivers a new intent to the running activity. Its comment list must be replaced by page
		// c2's, not added to, for the count to drop to 0.
		new Instrumentation().callActivityOnNewIntent(a, intent(OrganizationDetailActivity.class, "pageid", "c2", "pagename", "历史沿革"));
		waitFor("the other page's comments", () -> "0".equals(text(a, R.id.tv_discuss_count)));
		assertEquals(0, data(list).getCount());
	}

	/** C4, C6: a pull-up that fails at the network ends its refresh. */
	@Test
	public void failedPullUpEndsTheRefresh() {
		ShoolYardPicList a = start(ShoolYardPicList.class, null);
		PullToRefreshGridView grid = (PullToRefreshGridView) a.findViewById(R.id.gv_shoolpiclist);
		waitFor("galleries", () -> grid.getRefreshableView().getAdapter().getCount() == 6);
		// Cut off only after the first six have loaded, so only the pull-up's request fails.
		cutOff("gallery/getXYFGGallerys");
		pullUp(grid);
		// The refresh has begun before the failure arrives, so its later end is the failure
		// handler's doing.
		assertTrue(grid.isRefreshing());
		waitFor("the galleries' refresh to end", () -> !grid.isRefreshing());
		// The same check on one gallery's images screen, whose grid uses the same gv_shoolpiclist
		// id.
		ShoolYardPicDetail d = start(ShoolYardPicDetail.class, intent(ShoolYardPicDetail.class, "gallery_id", "g1", "title", "春日校园"));
		PullToRefreshGridView images = (PullToRefreshGridView) d.findViewById(R.id.gv_shoolpiclist);
		waitFor("images", () -> images.getRefreshableView().getAdapter().getCount() == 6);
		cutOff("gallery/getImagesByGalleryId");
		pullUp(images);
		assertTrue(images.isRefreshing());
		waitFor("the images' refresh to end", () -> !images.isRefreshing());
	}

	/** C6: a gallery's images, 6 at a time, pulled up for the rest; an image opens the pager on it with all of them. */
	@Test
	public void galleryImagesAndPager() {
		ShoolYardPicDetail a = start(ShoolYardPicDetail.class, intent(ShoolYardPicDetail.class, "gallery_id", "g1", "title", "春日校园"));
		PullToRefreshGridView grid = (PullToRefreshGridView) a.findViewById(R.id.gv_shoolpiclist);
		GridView cells = grid.getRefreshableView();
		waitFor("images", () -> cells.getAdapter().getCount() == 6);
		assertEquals("春日校园", text(a, R.id.ttvl_titleTextView));
		pullUp(grid);
		waitFor("the rest", () -> cells.getAdapter().getCount() == 7);
		// The seventh image is the last one, so pulling up is switched off here too.
		assertEquals(PullToRefreshBase.Mode.DISABLED, grid.getMode());
		// The image the pull-up loaded lands at index 6.
		assertEquals("i1", ((MSimpleImagesModel) cells.getAdapter().getItem(6)).id);

		// The click goes to the image view inside the third cell, index 2, which is where the
		// pager launch is wired.
		cells.getAdapter().getView(2, null, cells).findViewById(R.id.iv_detailpic).performClick();
		Intent open = nextStarted(a);
		assertEquals(OpenPicActivity.class.getName(), open.getComponent().getClassName());
		// The pager receives all seven image paths, including the one the pull-up loaded, and
		// starts at page 2, the tapped cell.
		assertEquals(7, open.getStringArrayListExtra("imgPath").size());
		assertEquals(2, open.getIntExtra("pages", -1));
		// imgPath and imgDis are parallel lists, so index 4 of both is image i3. Its description
		// is its text and time joined by a comma.
		assertEquals("http://app.campus.example:4567/files/photo_c.png", open.getStringArrayListExtra("imgPath").get(4)); // i3
		assertEquals("Flower bed,2015-04-01 10:03:00", open.getStringArrayListExtra("imgDis").get(4));
	}

	// ---- helpers

	/** The user scrolls to the end of the grid and pulls up from there. */
	private static void pullUp(PullToRefreshGridView grid) {
		GridView cells = grid.getRefreshableView();
		// Selecting the last cell and then waiting until that cell's bottom fits inside the grid
		// puts the list at its real end. The pull-up gesture only counts from there.
		cells.setSelection(cells.getCount() - 1);
		waitFor("the end", () -> cells.getLastVisiblePosition() == cells.getCount() - 1
				&& cells.getChildAt(cells.getChildCount() - 1).getBottom() <= cells.getHeight());
		// The touch starts one pixel above the grid's bottom edge, in its horizontal middle.
		float x = grid.getWidth() / 2f, y = grid.getHeight() - 1;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Forty moves of 40 pixels each, up to 1600 pixels above the start. The drag is reported
		// step by step, as a finger's would be.
		for (int d = 40; d <= 1600; d += 40) {
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - d, 0));
		}
		// Lifting at the final point ends the gesture, and this is when the pull-up starts its
		// refresh.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 1600, 0));
	}

	private static View tile(GridView grid, int i) {
		// Builds tile i fresh from the adapter and returns its rl_shool_list_all layout, the view
		// the click is sent to.
		return grid.getAdapter().getView(i, null, grid).findViewById(R.id.rl_shool_list_all);
	}

	private static View page(NewShoolYardListActivity a, int i) {
		// FragmentPagerAdapter tags each page's fragment as "android:switcher:" plus the pager id
		// and the position. Page i is found by that tag, and it is null until the pager has
		// created it.
		android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_shoolyard_foot + ":" + i);
		return f == null ? null : f.getView();
	}
}
