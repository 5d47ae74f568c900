/*
 * Binds each notice model to a list row, setting the title, an HTML-rendered subtitle and the
 * publish time. The row layout and view lookup come from the shared base adapter and ViewHolder.
 */
package com.company.xiangmu.ui.tongzhi;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.adapter.BambooBaseAdapter;
import com.company.xiangmu.adapter.ViewHolder;
import com.company.xiangmu.news.bean.MSimplePageModel;

/**
 * 通知列表adapter
 * */
public class TongZhiAdapter extends BambooBaseAdapter<MSimplePageModel>{

	public TongZhiAdapter(Context context) {
		super(context);
	}
	@Override
	public int getItemResource() {
		return R.layout.activity_tongzhi_item;
	}
	@Override
	public View getItemView(int position, View convertView) {
		// The base class holds mListData, filled by setData from TongZhiActivity.
		MSimplePageModel mSimplePageModel = mListData.get(position);
		TextView tv_tongzhititle = ViewHolder.get(convertView, R.id.tv_tongzhititle);
		TextView tv_tongzhicontent = ViewHolder.get(convertView, R.id.tv_tongzhicontent);
		TextView tv_tongzhitime = ViewHolder.get(convertView, R.id.tv_tongzhitime);
		tv_tongzhititle.setText(mSimplePageModel.article_title);
		// Html.fromHtml turns the subtitle's markup into styled text rather than showing raw tags.
		tv_tongzhicontent.setText(Html.fromHtml(mSimplePageModel.article_subtitle));
		tv_tongzhitime.setText(mSimplePageModel.pub_time);
		return convertView;
	}

}
