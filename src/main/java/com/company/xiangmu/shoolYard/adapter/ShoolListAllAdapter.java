/*
 * Adapter for a grid of campus categories, each cell showing a circular icon and a name; tapping a
 * cell opens a screen chosen by the category id. Four ids open OrganizationActivity with the id
 * itself as key, three open their own activities, and any other non-empty id shows a
 * not-yet-available toast. The list it shows lives in arrMSimpleCatagoryModel, which setData can
 * swap, so getCount and getItem are overridden to read that field rather than ArrayAdapter's own
 * list. The context must be a BaseActivity, since toActivity is called on it.
 */
package com.company.xiangmu.shoolYard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.school.R;
import com.company.xiangmu.base.BaseActivity;
import com.company.xiangmu.news.bean.MSimpleCatagoryModel;
import com.company.xiangmu.news.tools.CircleImageView;
import com.company.xiangmu.shoolYard.NewShoolYardListActivity;
import com.company.xiangmu.shoolYard.OrganizationActivity;
import com.company.xiangmu.shoolYard.ShoolYardPicList;
import com.company.xiangmu.ui.tongzhi.TongZhiActivity;
import com.company.xiangmu.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoolListAllAdapter extends ArrayAdapter<MSimpleCatagoryModel> {
	GridView mGridView;
	BaseActivity context;
	ArrayList<MSimpleCatagoryModel> arrMSimpleCatagoryModel;
	/**
	 * Shared by every instance and reassigned on each getView call.
	 */
	public static BitmapUtils bitmapUtils;

	public ShoolListAllAdapter(Context context ,int textViewResourceId, ArrayList<MSimpleCatagoryModel> arrMSimpleCatagoryModel,GridView gridView) {
		// textViewResourceId only reaches ArrayAdapter; getView inflates its own layout.
		super(context, textViewResourceId,arrMSimpleCatagoryModel);
		// The cast throws ClassCastException at construction if the context is not a BaseActivity.
		this.context = (BaseActivity) context;
		mGridView = gridView;
		this.arrMSimpleCatagoryModel =arrMSimpleCatagoryModel;
	}

	public void setData(List<MSimpleCatagoryModel> arrMSimpleCatagoryModel){
		// Empties the current list object before switching to the new one, so whoever holds the
		// old list sees it empty; the same list given again is kept as it is. The argument must be
		// an ArrayList or the cast throws.
		if (this.arrMSimpleCatagoryModel != arrMSimpleCatagoryModel) {
			this.arrMSimpleCatagoryModel.clear();
		}
		this.arrMSimpleCatagoryModel = (ArrayList<MSimpleCatagoryModel>) arrMSimpleCatagoryModel;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return arrMSimpleCatagoryModel!=null?arrMSimpleCatagoryModel.size():0;
	}

	@Override
	public MSimpleCatagoryModel getItem(int position) {
		// There is no bounds check: a position outside the list throws IndexOutOfBoundsException.
		return arrMSimpleCatagoryModel.get(position);
	}
	
	/*
	 * (non-Javadoc) 重写getView方法来重用convertView
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so that the click listener below captures this position's category.
		final MSimpleCatagoryModel mSimpleCatagoryModel = getItem(position);
		View view;
		if (convertView == null) {// if it's not recycled, initialize some
									// attributes
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_shoolyard_list_all_item, null);
		} else {
			view = convertView;
		}
		RelativeLayout rl_shool_list_all = (RelativeLayout) view.findViewById(R.id.rl_shool_list_all);
		// A new listener is set on every bind, so a recycled row opens the category it now shows.
		rl_shool_list_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Each test is true only for the whole id; an empty id opens nothing.
					if("tongzhi".equals(mSimpleCatagoryModel.id)){
						Intent inten = new Intent();
						inten.setClass(context, TongZhiActivity.class);
						context.startActivity(inten);
						
					} else if ("xueshengzuzhi".equals(mSimpleCatagoryModel.id)) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "xueshengzuzhi");
						context.toActivity(OrganizationActivity.class,bundle);
					} else if ("xuexiaojieshao".equals(mSimpleCatagoryModel.id)) {
						Intent inten = new Intent();
						inten.setClass(context, NewShoolYardListActivity.class);
						context.startActivity(inten);
					} 
					// 调转到社团联盟
					else if ("xueshengshetuan".equals(mSimpleCatagoryModel.id)) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "xueshengshetuan");
						context.toActivity(OrganizationActivity.class,bundle);
					}
					// 调转到无穷工程
					else if ("wuxianggongcheng".equals(mSimpleCatagoryModel.id)) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "wuxianggongcheng");
						context.toActivity(OrganizationActivity.class,bundle);
					}
					// 调转到招生就业
					else if ("zhaoshengjiuye".equals(mSimpleCatagoryModel.id)) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "zhaoshengjiuye");
						context.toActivity(OrganizationActivity.class,bundle);
					}	
					// 调转到校园风光
					else if ("xiaoyuanfengguang".equals(mSimpleCatagoryModel.id)) {
						Intent inten = new Intent();
						inten.setClass(context, ShoolYardPicList.class);
						context.startActivity(inten);
					}else if (!"".equals(mSimpleCatagoryModel.id)) {
						Toast.makeText(context, "功能赞未开通，敬请期待 ！", Toast.LENGTH_LONG).show();
					}
			}
			
		});

		CircleImageView iv_image_shool_listall = (CircleImageView) view.findViewById(R.id.iv_image_shool_listall);
		TextView tv_shool_listall_dic = (TextView) view.findViewById(R.id.tv_shool_listall_dic);
		tv_shool_listall_dic.setText(mSimpleCatagoryModel.name);
		iv_image_shool_listall.setTag(mSimpleCatagoryModel.id);
		// The defaults are reset right before each display so this icon uses them.
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(iv_image_shool_listall,mSimpleCatagoryModel.thumb);
		return view;
	}
}
