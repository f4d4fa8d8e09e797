/*
 * Shows books with name, buyer count, price and a cover image loaded by Glide. Tapping a row opens
 * the book detail screen, passing the book id under the "bookid" extra.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tk160.yicai.R;
import com.tk160.yicai.entity.BookBean;
import com.tk160.yicai.moudule.store.activity.BookDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuickAdapter extends BaseCommonAdapter<BookBean> {
    public QuickAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final BookBean item, int position) {
        viewHolder.setText(R.id.book_tv_name, item.getBook_name());
        viewHolder.setText(R.id.book_tv_num, item.getSales_volumn() + "人已购买");
        // The price is shown unformatted between the currency sign and the unit, so a price of 29
        // gives "¥29元".
        viewHolder.setText(R.id.book_tv_money, "¥" + item.getBest_price() + "元");
        // The cover is cached at every disk level, and a failed load shows the placeholder
        // drawable.
        Glide.with(mContext).load(item.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta)
                .into((ImageView) viewHolder.getView(R.id.book_iv));

        // The listener is rebound on every bind, so a recycled row opens the book it now shows,
        // not the one it showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                intent.putExtra("bookid", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
