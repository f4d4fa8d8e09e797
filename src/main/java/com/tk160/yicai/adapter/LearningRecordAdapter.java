/*
 * Binds LearnHistoryEntity rows through BaseCommonAdapter, sharing its list, and fills three text
 * views per row.
 */
package com.tk160.yicai.adapter;

import android.content.Context;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.LearnHistoryEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Learning history rows: class, lesson and when it was last studied.
 */
public class LearningRecordAdapter extends BaseCommonAdapter<LearnHistoryEntity> {

    public LearningRecordAdapter(Context context, int layoutId, List<LearnHistoryEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LearnHistoryEntity bean, int position) {
        holder.setText(R.id.tv_title, bean.getClass_name());
        holder.setText(R.id.tv_name, bean.getLesson_name());
        // The update time is shown exactly as received, after a fixed label, with no formatting.
        holder.setText(R.id.tv_time, "学习时间：" + bean.getUpdate_time());
    }
}
