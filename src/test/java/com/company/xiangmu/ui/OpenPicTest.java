/*
 * Checks the full-screen picture viewer under Robolectric. The first test starts it with three
 * picture URLs, a "description,time" string for each and a start index, then follows the counter
 * labels, a blank description and the tap that closes it. The second test drives the lifecycle
 * through an ActivityController and trims memory while the viewer is stopped. It then waits,
 * through shown, for both pictures to be live bitmaps again.
 */
package com.company.xiangmu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** V1: the picture viewer as a gallery opens it (pictures, "description,time" each, the tapped index). */
public class OpenPicTest extends CampusTestCase {

	@Test
	public void viewerCountsSwipesShowsThePictureAndClosesOnTap() {
		String files = "http://app.campus.example:4567/files/";
		Intent i = new Intent()
				.putStringArrayListExtra("imgPath", new ArrayList<String>(Arrays.asList(files + "photo_a.png", files + "photo_b.png", files + "photo_c.png")))
				.putStringArrayListExtra("imgDis", new ArrayList<String>(Arrays.asList("春日,2015-04-01", "图书馆,2015-04-05", "null,2015-04-10")))
				.putExtra("pages", 1);
		OpenPicActivity viewer = start(OpenPicActivity.class, i);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.openPic_vp);
		// The "pages" extra of 1 selects the second picture. The labels are one-based and
		// two-digit, so index 1 reads "02" and a total of three reads "/03".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("/03", text(viewer, R.id.openpic_tv_count));
		assertEquals("02", text(viewer, R.id.openpic_tv_low));

		pager.setCurrentItem(2);
		assertEquals("03", text(viewer, R.id.openpic_tv_low));
		View page = null; // the third picture's page
		// ViewPager child order need not follow page positions, so the third page is found by its
		// time label rather than by index.
		for (int c = 0; c < pager.getChildCount(); c++) {
			if ("2015-04-10".equals(((TextView) pager.getChildAt(c).findViewById(R.id.item_openpic_tv_time)).getText().toString())) {
				page = pager.getChildAt(c);
			}
		}
		assertEquals("", ((TextView) page.findViewById(R.id.item_openpic_tv_dis)).getText().toString()); // "null" shows blank
		ImageView pic = (ImageView) page.findViewById(R.id.item_openpic_iv_pic);
		View loading = page.findViewById(R.id.item_openpic_iv_load);
		// The picture loads asynchronously, so the page counts as ready only when the ImageView
		// has a drawable and the loading indicator is gone.
		waitFor("the picture", () -> pic.getDrawable() != null && loading.getVisibility() == View.GONE);
		pic.performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void picturesShowAgainWhenTheUserReturnsAfterMemoryWasTrimmed() {
		String files = "http://app.campus.example:4567/files/";
		Intent i = new Intent().putStringArrayListExtra("imgPath", new ArrayList<String>(Arrays.asList(files + "photo_a.png", files + "photo_b.png")));
		ActivityController<OpenPicActivity> c = Robolectric.buildActivity(OpenPicActivity.class, i).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.openPic_vp);
		waitFor("the pictures", () -> shown(pager) == 2);
		c.pause().stop();
		// The trim arrives while the activity is stopped. A bitmap recycled then would not count
		// in shown until the viewer loads it again after resume.
		c.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
		c.restart().resume();
		waitFor("the pictures again", () -> shown(pager) == 2);
		c.pause().stop().destroy();
	}

	/** The pager's pages that show a live picture. */
	private static int shown(ViewPager pager) {
		int n = 0;
		for (int c = 0; c < pager.getChildCount(); c++) {
			Drawable d = ((ImageView) pager.getChildAt(c).findViewById(R.id.item_openpic_iv_pic)).getDrawable();
			// A page counts only if its drawable is a BitmapDrawable whose bitmap is not recycled;
			// an empty ImageView or a recycled bitmap adds 0.
			n += d instanceof BitmapDrawable && !((BitmapDrawable) d).getBitmap().isRecycled() ? 1 : 0;
		}
		return n;
	}
}
