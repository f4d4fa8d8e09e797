/*
 * Shows a preview of other users' notes carried by the ChapterHomeworkResult in the arguments and
 * links to the full list. init reads the result and calls setUi, which either shows an empty
 * message or inflates one row per note into a container. In the second case it also makes the
 * button open NetNoteActivity with the same result. No request is made here; it only renders notes
 * the result already holds.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.dao.entity.NoteBean;
import com.tk160.yicai.topic.NetNoteActivity;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.utlis.ObjectUtil;
import com.tk160.yicai.utlis.StringUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NetNoteFragment extends BaseFragment {

    private LinearLayout llContent;
    private Button btnMore;

    private ChapterHomeworkResult mData;

    public static NetNoteFragment getInstance(ChapterHomeworkResult data) {
        NetNoteFragment fragment = new NetNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_net_note;
    }

    @Override
    protected void init() {
        mData = (ChapterHomeworkResult) getArguments().getSerializable("data");
        llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
        btnMore = (Button) rootView.findViewById(R.id.btn_more);
        setUi();
    }

    private void setUi() {
        // When there are no notes, the button only shows the empty message and gets no click
        // listener.
        if (ObjectUtil.isNullOrEmpty(mData.getNetnote())) {
            btnMore.setText("暂无网友笔记");
        } else {
            btnMore.setText("查看更多");
            // The container is cleared first so that calling setUi again does not duplicate rows.
            llContent.removeAllViews();
            for (NoteBean bean : mData.getNetnote()) {
                llContent.addView(getNoteView(bean));
            }

            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetNoteActivity.startAction(mContext, mData);
                }
            });
        }
    }

    private View getNoteView(NoteBean bean) {
        View view = View.inflate(getContext(), R.layout.item_net_note, null);
        // The avatar is cached on disk, cropped to a circle, and replaced by a bundled image if
        // loading fails.
        Glide.with(mContext)
                .load(bean.getHead_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(((ImageView) view.findViewById(R.id.commments_iv_tx)));
        ((TextView) view.findViewById(R.id.commments_iv_name)).setText(StringUtils.subStartOrEnd(bean.getUsername()));
        ((TextView) view.findViewById(R.id.commments_iv_time)).setText(bean.getCreate_time());
        ((TextView) view.findViewById(R.id.commments_iv_content)).setText(bean.getContent());

        return view;
    }

    @Override
    protected void lazyLoad() {

    }
}
