package com.company.xiangmu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.CampusTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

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
		assertEquals(1, pager.getCurrentItem());
		assertEquals("/03", text(viewer, R.id.openpic_tv_count));
		assertEquals("02", text(viewer, R.id.openpic_tv_low));

		pager.setCurrentItem(2);
		assertEquals("03", text(viewer, R.id.openpic_tv_low));
		View page = null; // the third picture's page
		for (int c = 0; c < pager.getChildCount(); c++) {
			if ("2015-04-10".equals(((TextView) pager.getChildAt(c).findViewById(R.id.item_openpic_tv_time)).getText().toString())) {
				page = pager.getChildAt(c);
			}
		}
		assertEquals("", ((TextView) page.findViewById(R.id.item_openpic_tv_dis)).getText().toString()); // "null" shows blank
		ImageView pic = (ImageView) page.findViewById(R.id.item_openpic_iv_pic);
		View loading = page.findViewById(R.id.item_openpic_iv_load);
		waitFor("the picture", () -> pic.getDrawable() != null && loading.getVisibility() == View.GONE);
		pic.performClick();
		assertTrue(viewer.isFinishing());
	}
}
