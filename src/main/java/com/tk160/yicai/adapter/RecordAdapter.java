/*
 * Shows practice records with the date, name, progress as used over total, and the error count.
 * Time and score appear only when a use time exists, and the analysis button only for finished
 * records.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.RecordEntity;
import com.tk160.yicai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RecordAdapter extends BaseCommonAdapter<RecordEntity> {

    public RecordAdapter(Context context, int layoutId, List<RecordEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RecordEntity recordEntity, int position) {
        holder.setText(R.id.tv_date, recordEntity.getCreate_time());
        holder.setText(R.id.tv_title, recordEntity.getName());
        // For example, 3 questions used out of 10 shows "3/10".
        holder.setText(R.id.tv_item_num, recordEntity.getUse_item_num() + "/" + recordEntity.getItem_num());
        holder.setText(R.id.tv_error_num, "错误：" + recordEntity.getError_item_num());
        // A null or empty use time hides time and score with INVISIBLE, keeping their layout
        // space. Otherwise both are shown, with the time converted by StringUtils.stringtomin.
        // Both branches set visibility because a recycled row would otherwise keep the previous
        // record's state.
        if (TextUtils.isEmpty(recordEntity.getUse_time())) {
            holder.getView(R.id.tv_time).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_score).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_time, "用时：" + StringUtils.stringtomin(recordEntity.getUse_time()));
            holder.getView(R.id.tv_score).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_score, "得分：" + recordEntity.getScore());
        }

        // Status "0" means unfinished and hides the analysis button; any other value, null
        // included, shows finished. No click listener is set on the button here.
        if ("0".equals(recordEntity.getStatus())) {
            holder.setText(R.id.tv_complete, "未完成");
            holder.getView(R.id.tv_show_analysis).setVisibility(View.INVISIBLE);

        } else {
            holder.getView(R.id.tv_show_analysis).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_complete, "已完成");
        }
    }
}
