package com.tk160.yicai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.KnowFilterBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-choice grid of one practice filter (question type, question count or done state). The
 * list holds ItemTypeListBean, Integer or TypeListBean; the selected cell is highlighted and
 * getSelectedValue gives the value the request sends for it.
 */
public class SectionFilterAdapter extends BaseCommonAdapter<Object> {
    private int mDefaultPos;
    private int mSelectPos;

    public SectionFilterAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public void setDefaultPos(int pos) {
        mDefaultPos = pos;
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    public void setSelectPos(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    /**
     * The request value of the selected cell ("" when nothing is selected).
     */
    public String getSelectedValue() {
        return mSelectPos >= 0 && mSelectPos < mDatas.size() ? value(mDatas.get(mSelectPos)) : "";
    }

    /**
     * New options start again from the default selection.
     */
    @Override
    public void replaceAll(List<? extends Object> list) {
        mSelectPos = mDefaultPos;
        super.replaceAll(list);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(label(item));
        if (position == mSelectPos) {
            tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ActionBarColor));
            tvName.setTextColor(Color.WHITE);
        } else {
            tvName.setBackgroundColor(Color.parseColor("#EEEEEE"));
            tvName.setTextColor(Color.parseColor("#333333"));
        }
    }

    /** Also covers TypeListBean, an ItemTypeListBean. */
    private static String value(Object item) {
        if (item instanceof KnowFilterBean.DataBean.ItemTypeListBean) {
            return String.valueOf(((KnowFilterBean.DataBean.ItemTypeListBean) item).getId());
        }
        return String.valueOf(item);
    }

    private static String label(Object item) {
        if (item instanceof KnowFilterBean.DataBean.ItemTypeListBean) {
            return ((KnowFilterBean.DataBean.ItemTypeListBean) item).getName();
        }
        return item + "题";
    }
}
