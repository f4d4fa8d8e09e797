package com.tk160.yicai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.SubjectBean;

import java.util.List;

/**
 * List rows of the user's single-subject packages: the subject, then one row per class of it
 * (ClassAdapter's rows, whose tap opens the class's lesson catalogue).
 */
public class SingleAdapter extends BaseAdapter {
    private Context mContext;
    private int mLayoutId;
    private List<SubjectBean> mDatas;

    public SingleAdapter(Context context, int layoutId, List<SubjectBean> datas) {
        mContext = context;
        mLayoutId = layoutId;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(mContext, mLayoutId, null);
        SubjectBean subject = mDatas.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(subject.getSubject());
        LinearLayout llToadd = (LinearLayout) view.findViewById(R.id.ll_toadd);
        // A recycled row still holds the class rows of its previous subject.
        llToadd.removeAllViews();
        ClassAdapter classes = new ClassAdapter(mContext, R.layout.layout_class_item, subject.getClassX());
        for (int i = 0; i < classes.getCount(); i++) {
            llToadd.addView(classes.getView(i, null, llToadd));
        }
        return view;
    }
}
