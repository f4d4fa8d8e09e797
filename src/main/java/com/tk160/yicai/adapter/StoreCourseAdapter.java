/*
 * Binds a mixed list of HotCourse.Course and HotCourse.Book items in one RecyclerView. convert
 * checks each item's type. Books go to a QuickAdapter built over the same list and layout id.
 * Courses are bound here with a Glide image, name, teacher, price and a tap that starts
 * AuditionActivity.
 */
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
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Mall cards of courses (HotCourse.Course, storecourse_iten) or books (HotCourse.Book, book_iten).
 * A course tap opens its trial and details screen; a book card is bound by the book list's
 * QuickAdapter, whose tap opens the book's details.
 */
public class StoreCourseAdapter extends BaseCommonAdapter<Object> {
    private final QuickAdapter books;

    public StoreCourseAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        // The helper gets the same list and layout id, but it is only ever used here through its
        // convert method.
        books = new QuickAdapter(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        if (item instanceof HotCourse.Book) {
            books.convert(holder, (HotCourse.Book) item, position);
            return;
        }
        // Any item that is not a Book is cast to Course, so an item of another type would throw
        // ClassCastException.
        final HotCourse.Course course = (HotCourse.Course) item;
        Glide.with(mContext).load(course.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta)
                .into((ImageView) holder.getView(R.id.storecourse_iv));
        holder.setText(R.id.storecourse_tv_name, course.getName());
        holder.setText(R.id.storecourse_tv_teacher, "主讲：" + course.getTeacher_name());
        holder.setText(R.id.storecourse_tv_price, "¥" + course.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuditionActivity.class);
                // Extras are looked up by key string, so whatever reads this intent must use these
                // exact spellings.
                intent.putExtra("packagecalssid", course.getId());
                intent.putExtra("target_type", course.getTarget_type());
                mContext.startActivity(intent);
            }
        });
    }
}
