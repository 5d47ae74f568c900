/*
 * Shows week numbers as list rows and highlights the row at the selected position as the current
 * week.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.company.school.R;

public class ClassWeeksAdapter extends BambooBaseAdapter<String>
{
	/**
	 * Selected row index; it is 20 until setSelItem is called, and only that row is highlighted.
	 */
	private int sel=20;
	
	public ClassWeeksAdapter(Context context)
	{
		super(context);
	}
	
	public void setSelItem(int pos){
		sel=pos;
		notifyDataSetChanged();
	}
	@Override
	public int getItemResource()
	{
		return R.layout.item_class_weeks;
	}

	@Override
	public View getItemView(int position, View convertView)
	{
		TextView week = ViewHolder.get(convertView, R.id.item_class_week);
		String weekName = mListData.get(position);
		// With sel 3 and item "4", the row reads 第4周(本周) in white on blue; both branches set
		// colors because rows are recycled.
		if (sel == position)
		{
			week.setText("第" + weekName + "周(本周)");
			week.setTextColor(Color.WHITE);
			week.setBackgroundColor(0xff00B3FE);
		}
		else
		{
			week.setTextColor(0xff00B3FE);
			week.setBackgroundColor(Color.WHITE);
			week.setText("第" + weekName + "周");
		}
		
		return convertView;
	}
}
