/*
 * Shows each grade term's text as a row, reusing the week-list item layout.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityGradeTime;

/**
 * 成绩查询->学期
 *
 */
public class GradeTimeAdapter extends BambooBaseAdapter<EntityGradeTime>
{

	public GradeTimeAdapter(Context context)
	{
		super(context);
	}

	@Override
	public int getItemResource()
	{
		return R.layout.item_class_weeks;
	}

	@Override
	public View getItemView(int position, View convertView)
	{
		TextView tv_time = ViewHolder.get(convertView, R.id.item_class_week);
		// Black on white is set on every bind rather than left to the layout, which
		// ClassWeeksAdapter also fills with its own colors.
		tv_time.setTextColor(Color.BLACK);
		tv_time.setBackgroundColor(Color.WHITE);
		EntityGradeTime gradeTime = mListData.get(position);
		tv_time.setText(gradeTime.getText());
		
		return convertView;
	}

}
