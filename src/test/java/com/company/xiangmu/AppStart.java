package com.company.xiangmu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import campus.CampusServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, its host here (not a test; the README's start command runs it):
 * the Application from the manifest and its launcher screen, against the campus server stand-in. It lets
 * each screen's timers and replies run, follows the screens it opens (the first-run guide is swiped on past
 * its last page, as a new user would), prints each screen's class and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		CampusServer.shared();
		Context app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File(System.getProperty("screens", "target/screens"));
		dir.mkdirs();
		for (int n = 1; next != null && n <= 5; n++) {
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("screen " + n + ": " + screen.getClass().getName());
			next = null;
			for (int t = 0; t < 50 && next == null; t++) { // up to 5 s on each screen
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
				next = shadowOf(screen).getNextStartedActivity();
			}
			save(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
			ViewPager guide = findPager(screen.getWindow().getDecorView());
			if (next == null && guide != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				guide.beginFakeDrag();
				guide.fakeDragBy(-200);
				guide.endFakeDrag();
				next = shadowOf(screen).getNextStartedActivity();
			}
		}
	}

	private static ViewPager findPager(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ViewPager p = findPager(g.getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	private static void save(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file);
	}
}
