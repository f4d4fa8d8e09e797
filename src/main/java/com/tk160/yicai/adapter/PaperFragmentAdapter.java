/*
 * Renders comment rows: a round avatar loaded with Glide, a user name passed through
 * StringUtils.subStartOrEnd, the time, the content and the like count. A like icon's image and
 * enabled state follow the row's like flag. Tapping the icon hands that row's bean to the listener
 * registered through setLikeOnClickListener, so the listener must be set before any row can be
 * tapped.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tk160.yicai.R;
import com.tk160.yicai.entity.PaperCommenTEntity;
import com.tk160.yicai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PaperFragmentAdapter extends BaseCommonAdapter<PaperCommenTEntity.DataBeanX.DataBean> {

    public PaperFragmentAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final PaperCommenTEntity.DataBeanX.DataBean bean, int position) {
        // Images are cached at every disk level, and a failed load falls back to the default
        // avatar; the crop transformation makes the picture round.
        Glide.with(mContext).load(bean.getHead_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) holder.getView(R.id.commments_iv_tx));
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd(bean.getUsername()));
        holder.setText(R.id.commments_iv_time, bean.getCreate_time());

        holder.setText(R.id.commments_iv_content, bean.getContent());
        holder.setText(R.id.comments_iten2_tv, bean.getFabulous());

        // Only the string "0" counts as not yet liked and keeps the icon enabled. Any other value,
        // null included, shows the liked icon and disables it, and a disabled view does not
        // deliver the click below.
        if ("0".equals(bean.getIs_fabulous())) {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.thumb);
            holder.getView(R.id.comments_iten2_iv).setEnabled(true);
        } else {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.zan);
            holder.getView(R.id.comments_iten2_iv).setEnabled(false);
        }
        holder.setOnClickListener(R.id.comments_iten2_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeOnClickListener.like(bean);
            }
        });
    }

    /**
     * Receives the bean of the tapped like icon. It is assigned only through
     * setLikeOnClickListener, and the click handler calls it directly.
     */
    private likeOnClickListener likeOnClickListener;

    public interface likeOnClickListener {
        void like(PaperCommenTEntity.DataBeanX.DataBean bean);
    }

    public void setLikeOnClickListener(likeOnClickListener likeOnClickListener) {
        this.likeOnClickListener = likeOnClickListener;
    }
}
