/*
 * Drives a ListView-style grid of answer-sheet cells over ChapterHomeworkResult items, with one
 * current index fixed at construction. getView numbers cells by position, whereas
 * NewTopicSheetAdapter uses each item's index field. All non-current colouring is left to
 * NewTopicSheetAdapter.paint.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;

import java.util.List;

/**
 * Answer sheet grid (older form): cell i shows i + 1, coloured by its state like the new sheet;
 * the current question's cell is blue with white text.
 */
public class TopicSheetAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChapterHomeworkResult> mDatas;
    /**
     * There is no setter, so moving the highlight to another cell takes a new adapter.
     */
    private int mCurrent;

    public TopicSheetAdapter(Context context, List<ChapterHomeworkResult> datas, int currentSheet) {
        mContext = context;
        mDatas = datas;
        mCurrent = currentSheet;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.topic_sheet_item, null);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.setText(String.valueOf(position + 1));
        // Both branches set the background and the text colour, which matters because a recycled
        // cell keeps the colours of the question it showed before.
        if (position == mCurrent) {
            tvNum.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ActionBarColor));
            tvNum.setTextColor(Color.WHITE);
        } else {
            NewTopicSheetAdapter.paint(tvNum, mDatas.get(position));
        }
        return view;
    }
}
