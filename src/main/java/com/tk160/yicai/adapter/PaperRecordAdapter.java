/*
 * Fills one row per exam record with the user name passed through StringUtils.subStartOrEnd, the
 * score with a points suffix, the use time converted by TimeUtils, and the first part of the
 * last-attempt time.
 */
package com.tk160.yicai.adapter;

import android.content.Context;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.PaperRecordBean;
import com.tk160.yicai.utlis.StringUtils;
import com.tk160.yicai.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PaperRecordAdapter extends BaseCommonAdapter<PaperRecordBean.DataBeanX.DataBean> {

    public PaperRecordAdapter(Context context, int layoutId, List<PaperRecordBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PaperRecordBean.DataBeanX.DataBean bean, int position) {
        holder.setText(R.id.tv_name, StringUtils.subStartOrEnd(bean.getUsername()));
        holder.setText(R.id.tv_score, bean.getScore() + "分");
        holder.setText(R.id.tv_time, TimeUtils.conversionTime(bean.getUse_time()));
        // Keeps the first ten characters of the last-attempt time; a string shorter than ten
        // characters, or null, makes this line throw.
        holder.setText(R.id.tv_paper_time, bean.getLast_time().substring(0, 10));
    }
}
