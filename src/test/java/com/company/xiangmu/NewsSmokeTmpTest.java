package com.company.xiangmu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.company.xiangmu.news.*;
import com.company.xiangmu.shoolYard.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsSmokeTmpTest extends CampusTestCase {
	private Intent in(Class<?> c, String... kv) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
		return i;
	}

	private void shot(Class<?> c, String name, String... kv) throws Exception {
		Activity a = start((Class<Activity>) c, in(c, kv));
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		new File("target-news/shots").mkdirs();
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target-news/shots/" + name + ".png"));
	}

	@Test
	public void screens() throws Exception {
		login("20150101", "123456");
		shot(NewsListActivity.class, "newslist");
		shot(NewsDetailActivity.class, "newsdetail", "pageid", "n1", "pagename", "新学期开学典礼举行");
		shot(DiscussDetail.class, "discussdetail", "pageid", "n1");
		shot(DiscussSend.class, "discusssend", "pageid", "n1");
		shot(OtherDiscussActivity.class, "other", "pageid", "u1", "pagename", "他人信息");
		shot(ShoolYardListAllActivity.class, "campus");
		shot(NewShoolYardListActivity.class, "intro");
		shot(OrganizationActivity.class, "org", "key", "xueshengzuzhi");
		shot(ShoolYardPicList.class, "piclist");
		shot(ShoolYardPicDetail.class, "picdetail", "gallery_id", "g1", "title", "春日校园");
	}
}
