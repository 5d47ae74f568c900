/*
 * Binds card transaction records to rows. The type string selects one of two layouts: a two-column
 * summary of merchant and signed amount, or a four-column detail of time, terminal, signed amount
 * and balance.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityTradeDetail;

/**
 * 消费记录详情适配器
 * 
 * @Package com.company.xiangmu.adapter
 * @File TradeDetailAdapter.java
 */
public class TradeDetailAdapter extends BambooBaseAdapter<EntityTradeDetail> {
	/**
	 * 区分一卡通交易记录和具体详情
	 */
	private String type;

	public TradeDetailAdapter(Context context, String type) {
		super(context);
		this.type = type;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_trade_detail;
	}

	@Override
	public View getItemView(int position, View convertView) {
		TextView tv1 = ViewHolder.get(convertView, R.id.item_tradeDetail_tv_1);
		TextView tv2 = ViewHolder.get(convertView, R.id.item_tradeDetail_tv_2);
		TextView tv3 = ViewHolder.get(convertView, R.id.item_tradeDetail_tv_3);
		TextView tv4 = ViewHolder.get(convertView, R.id.item_tradeDetail_tv_4);

		EntityTradeDetail entityTradeDetail = mListData.get(position);

		// A type other than these two sets no text on the row.
		if ("cardDetailTotal".equals(type)) {
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			// Direction 1 shows in green with a plus and -1 in red with a minus, so an amount of
			// 12.5 with direction -1 reads "-12.5" in red. Any other direction leaves the amount
			// view's text and colour unchanged.
			if (entityTradeDetail.getConsume_dir() == 1) {
				tv2.setText("+" + entityTradeDetail.getConsumption_amount());
				tv2.setTextColor(Color.GREEN);
			} else if (entityTradeDetail.getConsume_dir() == -1) {
				tv2.setTextColor(Color.RED);
				tv2.setText("-" + entityTradeDetail.getConsumption_amount());
			}
			tv1.setText(entityTradeDetail.getConsumption_merchant_name());
		} else if ("cardDetail".equals(type)) {
			tv3.setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
			if (entityTradeDetail.getConsume_dir() == 1) {
				tv3.setTextColor(Color.GREEN);
				tv3.setText("+" + entityTradeDetail.getConsumption_amount());
			} else if (entityTradeDetail.getConsume_dir() == -1) {
				tv3.setTextColor(Color.RED);
				tv3.setText("-" + entityTradeDetail.getConsumption_amount());
			}
			tv1.setText(entityTradeDetail.getConsume_time());
			tv2.setText(entityTradeDetail
					.getConsumption_terminal_name());
			tv4.setText(entityTradeDetail
					.getAccount_balance() + "");
		}
		return convertView;
	}
}
