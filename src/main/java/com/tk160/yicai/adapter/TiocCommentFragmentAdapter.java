package com.tk160.yicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tk160.yicai.R;
import com.tk160.yicai.dao.entity.NoteBean;
import com.tk160.yicai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Other users' public notes on a question, in the comment row layout. A tap on the like icon of a
 * note not yet liked is handed to the listener with that note.
 */
public class TiocCommentFragmentAdapter extends BaseCommonAdapter<NoteBean> {
    private likeOnClickListener likeOnClickListener;

    public interface likeOnClickListener {
        void like(NoteBean bean);
    }

    public TiocCommentFragmentAdapter(Context context, int layoutId, List<NoteBean> datas) {
        super(context, layoutId, datas);
    }

    public void setLikeOnClickListener(likeOnClickListener likeOnClickListener) {
        this.likeOnClickListener = likeOnClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, final NoteBean bean, int position) {
        Glide.with(mContext).load(bean.getHead_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) holder.getView(R.id.commments_iv_tx));
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd(bean.getUsername()));
        holder.setText(R.id.commments_iv_time, bean.getCreate_time());
        holder.setText(R.id.commments_iv_content, bean.getContent());
        holder.setText(R.id.comments_iten2_tv, bean.getFabulous());

        // Only "0" is not yet liked; a liked note's icon is disabled, so it takes no more taps.
        boolean notLiked = "0".equals(bean.getIs_fabulous());
        holder.setImageResource(R.id.comments_iten2_iv, notLiked ? R.mipmap.thumb : R.mipmap.zan);
        holder.getView(R.id.comments_iten2_iv).setEnabled(notLiked);
        holder.setOnClickListener(R.id.comments_iten2_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeOnClickListener.like(bean);
            }
        });
    }
}
