/*
 * Binds question-and-answer entries to rows of item_my_qa in one of two layouts picked by the type
 * given at construction. Mode 0 shows the question subject, its creation time and an answer count.
 * Mode 1 prefixes the question and its first answer, and shows that answer's time in place of the
 * count.
 */
package com.company.xiangmu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.company.school.R;
import com.company.xiangmu.bean.EntityWenDa;

/**
 * 我的问答
 * @Package com.company.xiangmu.adapter
 * @File MyQaAdapter.java
 */
public class MyQaAdapter extends BambooBaseAdapter<EntityWenDa> {

    /**
     * Display mode fixed at construction, 0 or 1; any other value makes getItemView set no text on
     * the row.
     */
    private int type ;

    public MyQaAdapter (Context context, int type) {
        super(context);
        this.type = type ;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_my_qa ;
    }

    @Override
    public View getItemView(int position, View convertView) {
        TextView title = ViewHolder.get(convertView, R.id.item_myqa_title) ;
        TextView time = ViewHolder.get(convertView, R.id.item_myqa_time) ;
        TextView answer = ViewHolder.get(convertView, R.id.item_myqa_answer) ;
        TextView count = ViewHolder.get(convertView, R.id.item_myqa_count) ;
        EntityWenDa wenDa = mListData.get(position) ;
        if (type == 0) {
            title.setText(wenDa.getQuestion_subject());
            time.setText(wenDa.getCreate_time());
            count.setText(wenDa.getAnswer_count() + "个回答");
        } else if (type == 1) {
            title.setText("问  :"+wenDa.getQuestion_subject());
            answer.setVisibility(View.VISIBLE);
            count.setVisibility(View.INVISIBLE);
            // Only the first answer is read, so in mode 1 every entry needs a non-empty answer
            // list.
            answer.setText("答 :"+wenDa.getAnswers().get(0).getAnswer_content());
            time.setText(wenDa.getAnswers().get(0).getAnswer_time());
        }
        return convertView;
    }
}
