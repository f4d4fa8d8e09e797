/*
 * Binds each PaperBean to one row, filling the title, question count, duration and total score
 * views with labelled values. Labels are joined to the raw getter values, so a null value shows as
 * the text "null".
 */
package com.tk160.yicai.adapter;

import android.content.Context;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.PaperBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OfflineQuestionAdapter extends BaseCommonAdapter<PaperBean> {
    public OfflineQuestionAdapter(Context context, int layoutId, List<PaperBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PaperBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getName());
        holder.setText(R.id.tv_item_num, "总题数:" + bean.getItem_num());
        holder.setText(R.id.tv_time, "总时长：" + bean.getTime());
        holder.setText(R.id.tv_score, "总分：" + bean.getScore());
    }
}
