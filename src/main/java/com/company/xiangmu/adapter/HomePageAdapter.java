/*
 * Binds home page entries to tiles whose colors depend on position, splitting each category name
 * over two text lines above the article title.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityHomePage;

/**
 * 首页
 */
public class HomePageAdapter extends BambooBaseAdapter<EntityHomePage>
{

	public HomePageAdapter(Context context)
	{
		super(context);
	}

	@Override
	public int getItemResource()
	{
		return R.layout.item_home_page;
	}

	@Override
	public View getItemView(int position, View convertView)
	{
		RelativeLayout rl = ViewHolder.get(convertView, R.id.item_homepage_rl);
		LinearLayout ll = ViewHolder.get(convertView, R.id.item_homepage_ll);
		TextView tvTop = ViewHolder.get(convertView, R.id.item_homepage_tvTop);
		TextView tvDown = ViewHolder.get(convertView, R.id.item_homepage_tvDown);
		TextView title = ViewHolder.get(convertView, R.id.item_homepage_title);
		
		EntityHomePage homePage = mListData.get(position);
		
		// Even positions get the lighter blue and odd ones the darker, so neighbouring rows
		// alternate.
		if (position%2==0)
		{
			rl.setBackgroundColor(0xff00B3FE);
		}
		else
		{
			rl.setBackgroundColor(0xff009FF2);
		}
		// The first three positions each have their own rounded background; position 3 and beyond
		// all share the fourth.
		if (position == 0)
		{
			ll.setBackgroundResource(R.drawable.rounded_rectangle_home1);
		}
		else if (position == 1)
		{
			ll.setBackgroundResource(R.drawable.rounded_rectangle_home2);
		}
		else if (position==2)
		{
			ll.setBackgroundResource(R.drawable.rounded_rectangle_home3);
		}
		else {
			ll.setBackgroundResource(R.drawable.rounded_rectangle_home4);
		}
		// The first two characters of the category name go on top and the rest below, so a
		// four-character name splits two and two; a name shorter than two characters makes
		// substring throw.
		tvTop.setText(homePage.getCatagory_name().substring(0, 2));
		tvDown.setText(homePage.getCatagory_name().subSequence(2, homePage.getCatagory_name().length()));
		title.setText(homePage.getArticle_title());
		
		return convertView;
	}

}
