/*
 * Drives a ListView of ClassBean rows. getView inflates the given layout or reuses the recycled
 * row, puts the class name in tv_name, and sets a click that passes the class id to
 * CourseCatalogActivity.startAction. SingleAdapter also calls getView, with no recycled view, to
 * build the class rows under each subject.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.ClassBean;
import com.tk160.yicai.moudule.problem.CourseCatalogActivity;

import java.util.List;

/**
 * List rows of the user's standalone classes; a tap opens the class's lesson catalogue.
 */
public class ClassAdapter extends BaseAdapter {
    private Context mContext;
    private int mLayoutId;
    private List<ClassBean> mDatas;

    public ClassAdapter(Context context, int layoutId, List<ClassBean> datas) {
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
        // The click listener is set again on every call, so a reused row opens the class it now
        // shows, not the one it held before.
        View view = convertView != null ? convertView : View.inflate(mContext, mLayoutId, null);
        final ClassBean bean = mDatas.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseCatalogActivity.startAction(bean.getId(), mContext);
            }
        });
        return view;
    }
}
