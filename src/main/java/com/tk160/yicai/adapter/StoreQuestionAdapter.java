/*
 * Binds a mixed list in one row layout. HotCourse.Question items show name, question count and
 * price, and open through TopicBankAdapter.openProduct. Every other item is cast to
 * HotCourse.Library and shows its name, download count and a free or coin price. A tap on it opens
 * LibraryDetailsActitivity, passing the whole library object.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.HotCourse;
import com.tk160.yicai.moudule.store.activity.LibraryDetailsActitivity;
import com.tk160.yicai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Mall rows of question banks (HotCourse.Question) or documents (HotCourse.Library). A question
 * bank tap opens the product, a document tap its details.
 */
public class StoreQuestionAdapter extends BaseCommonAdapter<Object> {

    public StoreQuestionAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        if (item instanceof HotCourse.Question) {
            final HotCourse.Question question = (HotCourse.Question) item;
            holder.setText(R.id.storequestion_tv_title, question.getName());
            holder.setText(R.id.storequestion_tv_info, "共" + question.getItemtotal() + "题");
            holder.setText(R.id.storequestion_tv_price, "¥" + question.getGood_price());
            // Both kinds share one layout and rows are recycled between them, so the price colour
            // is set on every bind; otherwise a question row could keep a document's green.
            holder.setTextColorRes(R.id.storequestion_tv_price, R.color.red1);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openProduct takes a TopicQuestionBean, so the HotCourse.Question item is
                    // passed as one. openProduct stores the product in TopicClient before it picks
                    // the next screen.
                    TopicBankAdapter.openProduct(mContext, question);
                }
            });
        } else {
            // Any item that is not a Question is taken to be a Library; an item of another type
            // would throw ClassCastException.
            final HotCourse.Library library = (HotCourse.Library) item;
            holder.setText(R.id.storequestion_tv_title, library.getDoc_name());
            holder.setText(R.id.storequestion_tv_info, "下载次数：" + library.getDownload());
            // As in the document list: an empty or "0" price is free, any other is in learning coins.
            if (TextUtils.isEmpty(library.getBest_price()) || "0".equals(library.getBest_price())) {
                holder.setText(R.id.storequestion_tv_price, "免费");
                holder.setTextColorRes(R.id.storequestion_tv_price, R.color.green_black);
            } else {
                holder.setText(R.id.storequestion_tv_price, StringUtils.Split(library.getBest_price()) + "学习币");
                holder.setTextColorRes(R.id.storequestion_tv_price, R.color.red1);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LibraryDetailsActitivity.class);
                    // The library is sent as a single intent extra, which works because its class
                    // can be put into an Intent as Serializable or Parcelable.
                    intent.putExtra("LibraryData", library);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
