/*
 * Lists library documents with name, download count, size, upload time and price. Tapping a row
 * opens the detail screen with the whole bean as the "LibraryData" extra.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.LibraryBean;
import com.tk160.yicai.moudule.store.activity.LibraryDetailsActitivity;
import com.tk160.yicai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuestionBankAdapter extends BaseCommonAdapter<LibraryBean> {

    public QuestionBankAdapter(Context context, int layoutId, List<LibraryBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final LibraryBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getDoc_name());
        holder.setText(R.id.tv_download_count, "下载次数：" + bean.getDownload());
        holder.setText(R.id.tv_download_size, "大小：" + bean.getSize());
        holder.setText(R.id.tv_upload_time, "上传时间：" + bean.getCreate_time());

        // An empty, null or "0" price shows the free label in green. Any other value is passed
        // through StringUtils.Split and followed by the coin unit in red: "" and "0" both show
        // free, while "12" shows Split("12") plus the unit.
        if (TextUtils.isEmpty(bean.getBest_price()) || "0".equals(bean.getBest_price())) {
            holder.setText(R.id.tv_price, "免费");
            holder.setTextColorRes(R.id.tv_price, R.color.green_black);
        } else {
            holder.setText(R.id.tv_price, StringUtils.Split(bean.getBest_price()) + "学习币");
            holder.setTextColorRes(R.id.tv_price, R.color.red1);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LibraryDetailsActitivity.class);
                // Passing the bean as an extra needs LibraryBean to be Serializable or Parcelable
                // for this putExtra overload to apply.
                intent.putExtra("LibraryData", bean);
                mContext.startActivity(intent);
            }
        });
    }
}
