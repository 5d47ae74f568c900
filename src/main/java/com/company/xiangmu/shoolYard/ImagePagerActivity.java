/*
 * Full-screen pager over the image URLs passed in the intent. It starts at the tapped index and
 * hides the base top bar.
 */
package com.company.xiangmu.shoolYard;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.company.school.R;
import com.company.xiangmu.adapter.OpenPicAdapter;
import com.company.xiangmu.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 图集原图浏览：左右滑动，从点击的那张开始，点击图片返回
 */
public class ImagePagerActivity extends BaseActivity {
	@ViewInject(R.id.vp_image_pager)
	private ViewPager vp_image_pager;

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		super.initView();
		hideTopViewLayout();
		setBaseContentView(R.layout.activity_image_pager);
		ViewUtils.inject(this);
		// The intent must carry the image_urls extra, because the loop below dereferences it
		// without a check.
		ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
		ArrayList<View> views = new ArrayList<View>();
		// Inflates one item_openpic page per URL so that the views list and the URL list line up
		// index by index for the adapter.
		for (int i = 0; i < urls.size(); i++) {
			views.add(getLayoutInflater().inflate(R.layout.item_openpic, null));
		}
		vp_image_pager.setAdapter(new OpenPicAdapter(urls, views, this));
		// The starting page falls back to 0 when image_index is absent.
		vp_image_pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
