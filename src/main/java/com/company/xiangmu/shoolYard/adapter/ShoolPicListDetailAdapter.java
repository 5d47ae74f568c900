/*
 * ArrayAdapter for a gallery's images that shows each thumbnail and, on a tap, opens
 * ImagePagerActivity with all original image URLs and the tapped position. Besides the model list,
 * which is the same object handed to ArrayAdapter, it keeps urls_show, where entry i is the
 * original_image_url of item i. The constructor, setData, addAll and every remove and clear method
 * change both lists together to keep that match, so the tapped position indexes the right URL.
 */
package com.company.xiangmu.shoolYard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.company.school.R;
import com.company.xiangmu.shoolYard.ImagePagerActivity;
import com.company.xiangmu.shoolYard.bean.MSimpleImagesModel;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShoolPicListDetailAdapter extends ArrayAdapter<MSimpleImagesModel>{

	private Context context;
	private GridView mGridView;
	/**
	 * Same list object that ArrayAdapter reads, so edits here change getCount and getItem.
	 */
	ArrayList<MSimpleImagesModel> MSimpleImagesModel;
	private String[] urls;
	 ArrayList<String> urls_show = new ArrayList<String>();

	public ShoolPicListDetailAdapter(Context context ,int textViewResourceId, ArrayList<MSimpleImagesModel> MSimpleImagesModel,GridView gridView) {
		super(context,textViewResourceId,MSimpleImagesModel);
		this.context = context;
		mGridView = gridView;
		this.MSimpleImagesModel =	MSimpleImagesModel;
		// urls_show is built here and kept in step with the list by setData, addAll and the remove
		// methods.
		urls_show.clear();
		for( MSimpleImagesModel p :MSimpleImagesModel){
			LogUtils.i("构造的时候： "+p.original_image_url);
			urls_show.add(p.original_image_url);
		}
	}

	public void setData(List<MSimpleImagesModel> MSimpleImagesModels){
		// Refills the list that ArrayAdapter shows, through a copy, since the argument may be that list.
		ArrayList<MSimpleImagesModel> models = new ArrayList<MSimpleImagesModel>(MSimpleImagesModels);
		MSimpleImagesModel.clear();
		MSimpleImagesModel.addAll(models);
		urls_show.clear();
		// Iterating the argument after the refill still works when it is the model list itself,
		// because the refill put the same items back.
		for( MSimpleImagesModel p :MSimpleImagesModels){
			urls_show.add(p.original_image_url);
		}
		notifyDataSetChanged();
	}

	public void addAll(List<MSimpleImagesModel> MSimpleImagesModels){
		// URLs are appended in the same order as the models below, so both lists grow by the same
		// count at the same positions.
		for( MSimpleImagesModel p :MSimpleImagesModels){
			urls_show.add(p.original_image_url);
		}
		MSimpleImagesModel.addAll(MSimpleImagesModels);
		notifyDataSetChanged();
	}

	public void remove(int index){
		// A bad index throws here, before urls_show is touched, so the two lists keep the same
		// length.
		MSimpleImagesModel.remove(index);
		urls_show.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public void remove(MSimpleImagesModel object){
		// indexOf and remove(Object) both pick the first equal item: for [a, b, a], removing a
		// drops position 0 from both lists, and an absent item leaves both unchanged.
		int index = MSimpleImagesModel.indexOf(object);
		if (index >= 0) {
			urls_show.remove(index);
		}
		MSimpleImagesModel.remove(object);
		notifyDataSetChanged();
	}

	public void removeAll(){
		MSimpleImagesModel.clear();
		urls_show.clear();
		notifyDataSetChanged();
	}
	@Override
	public void clear(){
		// Empties both lists without notifying; removeAll does the same and also notifies.
		MSimpleImagesModel.clear();
		urls_show.clear();
	}

	/* 
	 * (non-Javadoc)
	 * 重写getView方法来重用convertView
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MSimpleImagesModel detailMSimpleImagesModel = getItem(position);
		View view;
		if(convertView==null){//if it's not recycled, initialize some attributes
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_shoolyard_detail_item, null);
		}else{
			view = convertView;
		}
		ImageView imageView = (ImageView)view.findViewById(R.id.iv_detailpic);
		imageView.setTag(detailMSimpleImagesModel.id);
		LogUtils.i("getView： "+detailMSimpleImagesModel.original_image_url);
		BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
		// Only the thumbnail is loaded here; the original images are left to the pager.
		displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.shoolyardhome));
		BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.display(imageView, detailMSimpleImagesModel.image_thumb,displayConfig);
		// Set on every bind, with the final position captured, so a recycled view opens the image
		// it now shows.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// By the urls_show invariant, this position is also the index of the tapped
				// image's URL.
				imageBrower(position, urls_show);
			}
		});
		return view;
	}
	
	protected void imageBrower(int position, ArrayList<String> imageUrls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// An ArrayList matches putExtra's Serializable overload, so the URL list travels as a
		// Serializable extra.
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
