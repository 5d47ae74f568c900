/*
 * Pages through a fixed list of prebuilt views, each showing one image loaded from the URL at the
 * same index, with an optional description and time. A loading view in each page animates while
 * the image loads and is hidden once loading completes, fails or is cancelled. Tapping the image
 * closes the host activity. The views list alone sets the page count, and urls and content are
 * read by the same index, so they must be at least as long.
 */
package com.company.xiangmu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.views.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class OpenPicAdapter extends PagerAdapter implements View.OnClickListener {

	private List<View> views;
	private List<String> urls;
	private Context context;
	/**
	 * Optional per-page text, each entry being a description and a time separated by a comma; when
	 * null, pages keep whatever text their layout holds.
	 */
	private List<String> content;
	private LayoutInflater inflater;

	public OpenPicAdapter(List<String> urls, List<View> views, Context context) {
		this.views = views;
		this.urls = urls;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public OpenPicAdapter(List<String> urls, List<View> views, Context context,List<String> content) {
		this(urls, views, context);
		this.content = content;
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		final PhotoView iv = (PhotoView) view
				.findViewById(R.id.item_openpic_iv_pic);
		final ImageView load = (ImageView) view
				.findViewById(R.id.item_openpic_iv_load);
		TextView dis = (TextView) view.findViewById(R.id.item_openpic_tv_dis);
		TextView time = (TextView) view.findViewById(R.id.item_openpic_tv_time);
		if (content != null) {
		 	// An empty description or the literal string "null" shows as blank. The part after the
		 	// first comma is used as the time, so each entry needs text after a comma; for
		 	// example, "Library,10:30" gives the description Library and the time 10:30.
		 	if (TextUtils.isEmpty(content.get(position).split("\\,")[0]) || "null".equals(content.get(position).split("\\,")[0])) {
				dis.setText("");
			} else {
				dis.setText(content.get(position).split("\\,")[0]);	
			}
			time.setText(content.get(position).split("\\,")[1]);
		  
		}
		iv.setOnClickListener(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(urls.get(position), iv,
				options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The loading view's background is expected to be an AnimationDrawable; a
						// null background is skipped.
						AnimationDrawable animationDrawable = (AnimationDrawable) load
								.getBackground();
						if (animationDrawable != null) {
							animationDrawable.start();
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						load.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						load.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						load.setVisibility(View.GONE);

					}
				});
		// A view can have only one parent, so it is detached first in case the container still
		// holds it from an earlier instantiation.
		container.removeView(views.get(position));
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public void onClick(View v) {
		// The context passed to the constructor must be an Activity, or this cast fails.
		Activity activity = (Activity) context;
		activity.finish();
	}

}
