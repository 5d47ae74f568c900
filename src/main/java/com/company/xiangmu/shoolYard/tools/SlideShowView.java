/*
 * FrameLayout holding a ViewPager whose pages are built from the fixed IMAGES resources. A
 * self-reposting Runnable advances one page every INTERVAL milliseconds while the view is attached
 * to a window. Attaching starts the loop and detaching removes it, so the timer never runs for a
 * view that is off screen.
 */
package com.company.xiangmu.shoolYard.tools;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.company.school.R;

/**
 * 校园首页顶部的轮播图：自带几张图片，每隔几秒自动翻到下一张，也可以手动滑动
 */
public class SlideShowView extends FrameLayout {
	private static final int[] IMAGES = { R.drawable.slideshow_one, R.drawable.slideshow_two, R.drawable.slideshow_three };
	/** 自动翻页的间隔 */
	private static final long INTERVAL = 4000;
	private ViewPager viewPager;

	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page back to the first: with three images, page 2 becomes (2 +
			// 1) % 3 = 0. A manual swipe does not reset the timer.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % IMAGES.length);
			// Reposting itself keeps the rotation going until removeCallbacks is called in
			// onDetachedFromWindow.
			postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key object, so identity
				// comparison is enough here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(getContext());
				// FIT_XY stretches each picture to fill the pager, ignoring its aspect ratio.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(IMAGES[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(nextPage, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending step before detaching; without this the Runnable would keep
		// reposting and paging a view that is no longer shown.
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
