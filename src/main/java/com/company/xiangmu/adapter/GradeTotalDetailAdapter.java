/*
 * Shows grade detail rows in one of two modes, fixed by the type string given at construction.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityGradeToaleDetial;

/**
 * 成绩total展开后的详细
 */
public class GradeTotalDetailAdapter extends BambooBaseAdapter<EntityGradeToaleDetial>
{
	/**
	 * "total" shows course type and obtained credit in two columns; any other value shows course
	 * name, credit and score in three.
	 */
	private String type;
	public GradeTotalDetailAdapter(Context context, String type)
	{
		super(context);
		this.type=type;
	}

	@Override
	public int getItemResource()
	{
		return R.layout.item_trade_detail;
	}

	@Override
	public View getItemView(int position, View convertView)
	{
		TextView tv1 = ViewHolder.get(convertView, R.id.item_tradeDetail_tv_1);
		final TextView tv2 = ViewHolder.get(convertView, R.id.item_tradeDetail_tv_2);
		final TextView tv3 = ViewHolder.get(convertView, R.id.item_tradeDetail_tv_3);
		EntityGradeToaleDetial gradeToaleDetial = mListData.get(position);
		if ("total".equals(type))
		{
			tv3.setVisibility(View.GONE);
			tv1.setText(gradeToaleDetial.getCourse_type());
			tv2.setText(gradeToaleDetial.getObtained_credit() + "");
		}
		else
		{
			tv3.setVisibility(View.VISIBLE);
			tv1.setText(gradeToaleDetial.getKcmc());
			tv2.setText(gradeToaleDetial.getXf() + "");
			tv3.setText(gradeToaleDetial.getKscj() + "");

			// Scores of 60 or more are green and lower ones red, so 59.5 is red and 60 is green.
			if (Double.valueOf(gradeToaleDetial.getKscj()) >= 60)
				tv3.setTextColor(0xff00ee00);
			else
				tv3.setTextColor(0xffee0000);
		}
		return convertView;
	}

}
