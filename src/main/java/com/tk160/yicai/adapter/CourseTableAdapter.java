package com.tk160.yicai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.LessonsBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Lesson list of the playing class: the playing lesson is highlighted and, when the class is not
 * bought, each lesson is marked free (playable) or locked.
 */
public class CourseTableAdapter extends BaseCommonAdapter<LessonsBean> {
    private int mCurrentPos;
    private boolean isBuy;

    public CourseTableAdapter(Context context, int layoutId, int currentPos, boolean isBuy, List<LessonsBean> datas) {
        super(context, layoutId, datas);
        this.mCurrentPos = currentPos;
        this.isBuy = isBuy;
    }

    /**
     * Marks the lesson at pos as the playing one.
     */
    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, LessonsBean bean, int position) {
        holder.setText(R.id.tv_name, (position + 1) + ". " + bean.getName());
        if (position == mCurrentPos) {
            holder.setTextColorRes(R.id.tv_name, R.color.ActionBarColor);
        } else {
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(Color.parseColor("#333333"));
        }
        if (isBuy) {
            holder.setText(R.id.tv_state, "");
        } else if ("1".equals(bean.getIs_free())) {
            holder.setText(R.id.tv_state, "免费试听");
            holder.setTextColorRes(R.id.tv_state, R.color.green_black);
        } else {
            holder.setText(R.id.tv_state, "需购买");
            holder.setTextColorRes(R.id.tv_state, R.color.red);
        }
    }
}
