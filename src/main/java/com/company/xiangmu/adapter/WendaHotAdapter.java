/*
 * Lists questions with a title, content, answer count and topic label, plus a row of square
 * thumbnails that is rebuilt on every bind. Each bind records the question's original image URLs
 * in a map keyed by question id. Tapping the topic label opens that topic's list, but only when
 * the type is "hot". Tapping a thumbnail looks up that map through the thumbnail's tag and opens
 * OpenPicActivity at the tapped index. The context must be a BaseActivity.
 */
package com.company.xiangmu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.bean.EntityWenDa;
import com.company.xiangmu.ui.OpenPicActivity;
import com.company.xiangmu.utils.LogUtils;
import com.company.xiangmu.utils.ScreenUtils;
import com.company.xiangmu.wenda.FeiLeiTypeListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WendaHotAdapter extends BambooBaseAdapter<EntityWenDa> implements
		View.OnClickListener {
	private String type;
	private Map<String, Object> tag;
	private BaseActivity activity;
	/**
	 * Original image URLs for each question id; getItemView fills it and onClick reads it, and an
	 * entry is replaced each time its row is bound.
	 */
	private Map<Object, ArrayList<String>> data;

	public WendaHotAdapter(Context context, String type) {
		super(context);
		this.type = type;
		activity = (BaseActivity) mContext;
		data = new HashMap<Object, ArrayList<String>>();
	}

	@Override
	public int getItemResource() {
		return R.layout.item_lv_hot;
	}

	@Override
	public View getItemView(int position, View convertView) {
		TextView tvTitle = ViewHolder.get(convertView, R.id.item_hot_tv_name);
		TextView tvContent = ViewHolder.get(convertView,
				R.id.item_hot_tv_content);
		TextView tvAnswer = ViewHolder.get(convertView, R.id.item_hot_tv_answer);
		LinearLayout images = ViewHolder.get(convertView,
				R.id.item_hot_tv_images);
		TextView tvType = ViewHolder.get(convertView, R.id.item_hot_tv_type);
		EntityWenDa wenda = mListData.get(position);
		tvTitle.setText(wenda.getQuestion_subject());
		tvContent.setText(wenda.getQuestion_content());
		tvAnswer.setText(wenda.getAnswer_count() + "个答案");
		tvType.setText(wenda.getRelated_topic_name());
		// The tag holds the topic id and name joined by a comma, and onClick splits it back into
		// those two parts.
		tvType.setTag(wenda.getRelated_topic() + "," + wenda.getRelated_topic_name());
		tvType.setOnClickListener(this);
		// Recycled rows still hold the previous item's thumbnails, so they are cleared before the
		// new ones are added.
		images.removeAllViews();
		ArrayList<String> imgPath = new ArrayList<String>();
		for (int i = 0; i < wenda.getImages().size(); i++) {
			ImageView v = new ImageView(mContext);
			// Each thumbnail side is 184/640 of the first value returned by getScreenSize, in
			// integer arithmetic; for example, 1080 gives 1080*184/640 = 310.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(ScreenUtils.getScreenSize((Activity) mContext))[0] * 184
							/ 640,
					(ScreenUtils.getScreenSize((Activity) mContext))[0] * 184
							/ 640);
			if (i != 0)
				params.leftMargin = 6;
			v.setLayoutParams(params);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.default_img)
					.showImageOnLoading(R.drawable.default_img)
					.cacheInMemory(true).cacheOnDisk(true).cacheOnDisk(true)
					.cacheInMemory(true).build();
			ImageLoader.getInstance().displayImage(
					wenda.getImages().get(i).getThumb_url(), v, options);
			LogUtils.i("图片路径" + wenda.getImages().get(i).getThumb_url());
			imgPath.add(wenda.getImages().get(i).getOrg_image_url());
			// A new map is made for each thumbnail, so every view's tag keeps its own question id
			// and index even though the field is overwritten.
			tag = new HashMap<String, Object>();
			tag.put("beanId", wenda.getId());
			tag.put("pageId", i);
			v.setTag(tag);
			v.setOnClickListener(this);
			images.addView(v);
		}
		data.put(wenda.getId(), imgPath);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_hot_tv_type:
			if ("hot".equals(type)) {					
				String[] topic = ((String) v.getTag()).split("\\,");
				Intent intentType = new Intent(activity,
						FeiLeiTypeListActivity.class);
				intentType.putExtra("id",topic[0]);
				intentType.putExtra("titie",topic[1]);
				activity.startActivity(intentType);
			}
			break;

		default:
			// Any click that is not on the topic label is handled as a thumbnail, whose tag holds
			// the question id as a String and the index as an Integer.
			Map<String, Object> tg = (Map<String, Object>) v.getTag();
			String beanId = (String) tg.get("beanId");
			int pageId = (Integer) tg.get("pageId");
			ArrayList<String> arrayList = data.get(beanId);
			Intent intent = new Intent(activity, OpenPicActivity.class);
			intent.putStringArrayListExtra("imgPath", arrayList);
			intent.putExtra("pages", pageId);
			activity.startActivity(intent);
			break;
		}
	}
}
