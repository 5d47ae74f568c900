/*
 * ArrayAdapter for gallery cells showing a cover and a name; a tap on a cell calls
 * ShoolYardPicDetail.launchFromList with the gallery id. The picList field is the same list object
 * handed to ArrayAdapter. setData, addAll and the remove methods edit it in place, then call
 * notifyDataSetChanged so that ArrayAdapter's getCount and getItem reflect the change. The cover
 * is loaded through BitmapHelp's BitmapUtils, with a display config built per call that supplies a
 * failure image.
 */
package com.company.xiangmu.shoolYard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.shoolYard.ShoolYardPicDetail;
import com.company.xiangmu.shoolYard.bean.PicList;
import com.company.xiangmu.shoolYard.tools.BorderImageView;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShoolPicListAdapter extends ArrayAdapter<PicList>{

	private Context context;
	private GridView mGridView;
	/**
	 * Edits here change what the grid shows, because ArrayAdapter reads this same list.
	 */
	ArrayList<PicList> picList;
	private String[] urls;

	public ShoolPicListAdapter(Context context ,int textViewResourceId, ArrayList<PicList> picList,GridView gridView) {
		super(context,textViewResourceId,picList);
		this.context = context;
		mGridView = gridView;
		this.picList = picList;
	}

	public void setData(List<PicList> parapicList){
		// Refills the list that ArrayAdapter shows, through a copy, since parapicList may be that list.
		ArrayList<PicList> newList = new ArrayList<PicList>(parapicList);
		this.picList.clear();
		this.picList.addAll(newList);
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, after the current items.
	 */
	public void addAll(List<PicList> parapicList){
		picList.addAll(parapicList);
		notifyDataSetChanged();
	}


	public void remove(int index){

		// An index outside the list throws before the grid is notified.
		picList.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public void remove(PicList object){

		// Removes only the first equal item; if none matches, the list is unchanged but the grid
		// is still notified.
		picList.remove(object);
		notifyDataSetChanged();
	}
	public void removeAll(){

		picList.clear();
		notifyDataSetChanged();
	}
	@Override
	public void clear(){
		// Empties the list without notifying; the grid redraws only after notifyDataSetChanged,
		// which removeAll calls.
		picList.clear();
	}

	/* 
	 * (non-Javadoc)
	 * 重写getView方法来重用convertView
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so that the click listener captures this cell's gallery.
		final	PicList list = getItem(position);
		View view;
		if(convertView==null){//if it's not recycled, initialize some attributes
			view = LayoutInflater.from(getContext()).inflate(R.layout.activity_shoolyard_pic_item, null);
		}else{
			view = convertView;
		}
		// 图集封面
		BorderImageView imageView = (BorderImageView) view.findViewById(R.id.biv_pic);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_pic);
		// Set on every bind, so a recycled cell opens the gallery it now shows.
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShoolYardPicDetail.launchFromList(context,list.id);
			}
		});
		TextView txView = (TextView) view.findViewById(R.id.tv_pic_dic);
		txView.setText(list.gallery_name);
		imageView.setTag(list.id);
		// A new config per bind carries the failure image for this display only.
		BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
		displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_img));
		BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.display(imageView, list.gallery_thumb,displayConfig);
		return view;
	}

}
