/*
 * Drives a ListView of SubjectsBean rows. Each row is the select_subject_item layout, reused when
 * a recycled view is passed in, with the subject's name in tv_name.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.dao.entity.SubjectsBean;

import java.util.List;

/**
 * List rows (select_subject_item) naming the subjects of a question-bank product.
 */
public class SelectSubjectAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubjectsBean> mDatas;

    public SelectSubjectAdapter(Context context, List<SubjectsBean> datas) {
        mContext = context;
        mDatas = datas;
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
        // The position serves as the row id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row sets no click listener, so any selection handling has to be attached by the
        // list's host.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.select_subject_item, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(mDatas.get(position).getName());
        return view;
    }
}
