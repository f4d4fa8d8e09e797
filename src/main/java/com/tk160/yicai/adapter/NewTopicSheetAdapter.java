package com.tk160.yicai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.topic.TopicUtil;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Answer sheet cells (topic_sheet_item): each shows its question number (index + 1), grey when
 * unanswered, blue when answered, green or red once its analysis shows it right or wrong.
 */
public class NewTopicSheetAdapter extends BaseCommonAdapter<ChapterHomeworkResult> {

    public NewTopicSheetAdapter(Context context, List<ChapterHomeworkResult> datas) {
        super(context, R.layout.topic_sheet_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChapterHomeworkResult item, int position) {
        TextView tvNum = (TextView) holder.getView(R.id.tv_num);
        tvNum.setText(String.valueOf(item.index + 1));
        paint(tvNum, item);
    }

    /**
     * Colours a sheet cell by the question's state; an answer in the history counts as answered
     * (TopicUtil.isHistoryAnswered).
     */
    static void paint(TextView cell, ChapterHomeworkResult item) {
        Context ctx = cell.getContext();
        if (item.isU_status() && item.isAnalysis()) {
            cell.setBackgroundColor(ContextCompat.getColor(ctx, item.isCorrect() ? R.color.green_black : R.color.red));
            cell.setTextColor(Color.WHITE);
        } else if (item.isU_status() || TopicUtil.isHistoryAnswered(item)) {
            cell.setBackgroundColor(ContextCompat.getColor(ctx, R.color.bule2bg));
            cell.setTextColor(ContextCompat.getColor(ctx, R.color.ActionBarColor));
        } else {
            cell.setBackgroundColor(Color.parseColor("#EEEEEE"));
            cell.setTextColor(Color.parseColor("#333333"));
        }
    }
}
