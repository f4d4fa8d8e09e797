/*
 * Binds TopicQuestionBean product rows and holds openProduct, which StoreQuestionAdapter also
 * calls. openProduct first writes the product id and price into the TopicClient singleton. It then
 * either hands the subject list to SelectSubjectActivity, or stores the single subject's id and
 * starts NewProductDetailActivity.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tk160.yicai.R;
import com.tk160.yicai.dao.entity.SubjectsBean;
import com.tk160.yicai.entity.TopicQuestionBean;
import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.moudule.problem.SelectSubjectActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Question-bank product rows: picture, name, number of questions, price (or 已购买). A tap opens
 * the product.
 */
public class TopicBankAdapter extends BaseCommonAdapter<TopicQuestionBean> {

    public TopicBankAdapter(Context context, int layoutId, List<TopicQuestionBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TopicQuestionBean bean, int position) {
        Glide.with(mContext).load(bean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta)
                .into((ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_title, bean.getName());
        holder.setText(R.id.tv_item_num, "共" + bean.getItemtotal() + "题");
        // Only is_buy == 1 shows 已购买; any other value, such as 0, shows the good price after a yen
        // sign.
        holder.setText(R.id.tv_price, bean.getIs_buy() == 1 ? "已购买" : "¥" + bean.getGood_price());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProduct(mContext, bean);
            }
        });
    }

    /**
     * Makes the product TopicClient's current one; a product of several subjects first asks for
     * the subject, one of a single subject opens its details at once.
     */
    static void openProduct(Context context, TopicQuestionBean bean) {
        // These are stored before any screen starts, so the next screen can read the current
        // product from the singleton.
        TopicClient.getInstance().setmProductId(bean.getId());
        TopicClient.getInstance().setmProductPrice(bean.getGood_price());
        List<SubjectsBean> subjects = bean.getSubjects();
        // Two or more subjects go to the chooser without a subject id. With exactly one, its id is
        // stored here. An empty list makes get(0) throw IndexOutOfBoundsException; a null list
        // throws NullPointerException.
        if (subjects.size() > 1) {
            SelectSubjectActivity.startAction(context, subjects);
        } else {
            TopicClient.getInstance().setmSubjectId(subjects.get(0).getId());
            NewProductDetailActivity.startAction(context);
        }
    }
}
