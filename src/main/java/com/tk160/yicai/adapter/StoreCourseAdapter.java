package com.tk160.yicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tk160.yicai.R;
import com.tk160.yicai.entity.HotCourse;
import com.tk160.yicai.moudule.store.activity.AuditionActivity;
import com.tk160.yicai.moudule.store.activity.BookDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Mall cards of courses (HotCourse.Course, storecourse_iten) or books (HotCourse.Book, book_iten).
 * A course tap opens its trial and details screen, a book tap the book's details.
 */
public class StoreCourseAdapter extends BaseCommonAdapter<Object> {

    public StoreCourseAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        if (item instanceof HotCourse.Course) {
            final HotCourse.Course course = (HotCourse.Course) item;
            load(course.getImg(), (ImageView) holder.getView(R.id.storecourse_iv));
            holder.setText(R.id.storecourse_tv_name, course.getName());
            holder.setText(R.id.storecourse_tv_teacher, "主讲：" + course.getTeacher_name());
            holder.setText(R.id.storecourse_tv_price, "¥" + course.getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AuditionActivity.class);
                    intent.putExtra("packagecalssid", course.getId());
                    intent.putExtra("target_type", course.getTarget_type());
                    mContext.startActivity(intent);
                }
            });
        } else {
            final HotCourse.Book book = (HotCourse.Book) item;
            load(book.getImg(), (ImageView) holder.getView(R.id.book_iv));
            holder.setText(R.id.book_tv_name, book.getBook_name());
            holder.setText(R.id.book_tv_num, book.getSales_volumn() + "人已购买");
            holder.setText(R.id.book_tv_money, "¥" + book.getBest_price() + "元");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookDetailsActivity.class);
                    intent.putExtra("bookid", book.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void load(String url, ImageView into) {
        Glide.with(mContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta)
                .into(into);
    }
}
