/*
 * Full-screen picture viewer. getData reads image paths, optional descriptions and a start page
 * from the intent. fillView calls onInit, which inflates one page view per path, sets the "current
 * / total" labels and finds the ViewPager; it then builds the adapter and jumps to the start page.
 * Under TRIM_MEMORY_COMPLETE, the visible bitmaps are recycled and the pager's children removed;
 * onRestart notices the empty pager and sets the adapter again.
 */
package com.company.xiangmu.ui;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.OpenPicAdapter;
import com.company.xiangmu.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OpenPicActivity extends BaseActivity {

	/**
	 * tv_count shows "/total" and tv_low the 1-based current page, each with a leading zero when
	 * there are fewer than ten images.
	 */
	private TextView tv_count, tv_low;
	private ViewPager vp_picList;
	/**
	 * Holds only the most recently inflated page view; every page is also kept in views.
	 */
	private View view;
	private List<String> imagePath;
	/**
	 * Start page from the "pages" extra, defaulting to 0.
	 */
	private int page = 0;
	private List<String> imgDis;
	private List<View> views;

	private OpenPicAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openpic);
		// getData must run first because onInit and fillView read imagePath, imgDis and page.
		getData();
		fillView();
	}

	/**
	 * @Description 获取数据
	 */
	private void getData() {
		Intent intent = getIntent();
		imagePath = intent.getStringArrayListExtra("imgPath");
		imgDis = intent.getStringArrayListExtra("imgDis");
		page = intent.getIntExtra("pages", 0);
	}
	
	/**
	 * @Description 显示图片,描述
	 */
	private void fillView(){
		onInit();
		// Descriptions are optional; the constructor is chosen by whether the "imgDis" extra was
		// present.
		if(imgDis!=null){
			adapter = new OpenPicAdapter(imagePath, views, OpenPicActivity.this, imgDis);
		}else {
			adapter = new OpenPicAdapter(imagePath, views, OpenPicActivity.this);
		}
		// vp_picList is assigned only in onInit when imagePath is non-null, so without an
		// "imgPath" extra no adapter is set.
		if (vp_picList != null)
		{
			vp_picList.setAdapter(adapter);
			vp_picList.setCurrentItem(page);
		}
	}

	/**
	 * @Description viewPager 的初始化
	 */
	public void onInit()
	{
		tv_count = (TextView) findViewById(R.id.openpic_tv_count);
		tv_low = (TextView) findViewById(R.id.openpic_tv_low);
		views = new ArrayList<View>();
		if(imagePath != null)
		{
			for (int i = 0 ; i < imagePath.size(); i++) 
			{
				view = getLayoutInflater().inflate(R.layout.item_openpic, null);
				views.add(view);
			}
			// Only one zero is ever added: 7 images gives "/07", 12 gives "/12".
			if (imagePath.size() < 10) 
			{
				tv_count.setText("/0" + imagePath.size());
			}else 
			{
				tv_count.setText("/" + imagePath.size());
			}
			
			// Only start page 0 needs its label set here. For any other start page, fillView's
			// setCurrentItem changes the item, which fires onPageSelected and writes the label.
			if (page == 0) 
			{
				tv_low.setText("0" + (page+1));
			}
			
			vp_picList = (ViewPager) findViewById(R.id.openPic_vp);
			vp_picList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Position is 0-based and the padding depends on the total: position 4 of 7
					// shows "05", while position 4 of 12 shows "5".
					if (imagePath.size() < 10) 
					{
						tv_low.setText("0" + (position+1));
					}else 
					{
						tv_low.setText(""+(position+1));
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	}
	
	/**
	 * 通过此方法来优化图片的展示，避免OOM
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_COMPLETE releases images; every other level is ignored.
		switch (level) {
		case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
			// Recycling runs before removeAllViews because recycleBitmap finds the images by
			// walking the pager's current children.
			recycleBitmap();
			if (vp_picList != null) {
				vp_picList.removeAllViews();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * 回到本页时重新显示回收后的图片
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Zero children marks a pager emptied by onTrimMemory; the current index is captured
		// before setAdapter so the same picture is shown again.
		if (vp_picList != null && vp_picList.getChildCount() == 0) {
			int current = vp_picList.getCurrentItem();
			vp_picList.setAdapter(adapter);
			vp_picList.setCurrentItem(current);
		}
	}

	/**
	 * @Description 回收不用的图片Bitmap
	 */
	private void recycleBitmap() {
		if(vp_picList != null)
		{
			int count = vp_picList.getChildCount();
			for (int i = 0; i < count; i++) 
			{
				// Each child is expected to be an item_openpic page; a child without that
				// ImageView is skipped.
				ImageView img = (ImageView) vp_picList.getChildAt(i).findViewById(R.id.item_openpic_iv_pic);
				if(img != null)
				{
					Drawable drawable = img.getDrawable();
					if(drawable != null && drawable instanceof BitmapDrawable)
					{
						BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
						Bitmap bitmap = bitmapDrawable.getBitmap();
						if(bitmap != null)
						{
							// The drawable is cleared before recycle so the ImageView no longer
							// references the recycled bitmap.
							img.setImageDrawable(null);
							bitmap.recycle();
							System.gc();
						}
					}
				}
			}
		}
	}
}
