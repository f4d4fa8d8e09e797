/*
 * Lists exam papers with their progress, score and error figures, and gates each action on the
 * shared is_buy flag and on each paper's trial flag. Before starting an activity, row taps write
 * the chosen paper's ids, timer, request URL and parameters into the TopicClient singleton, so
 * that state is complete before the next screen opens. Downloading posts the paper id, stores the
 * returned questions in WorkDao and the paper in PaperDao, then refreshes the list so the row's
 * icon can switch from download to folder.
 */
package com.tk160.yicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.dao.db.PaperDao;
import com.tk160.yicai.dao.db.WorkDao;
import com.tk160.yicai.entity.PaperBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.problem.PaperDetailActivity;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.topic.model.TopicBean;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.AppToast;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ProductPaperAdapter extends BaseCommonAdapter<PaperBean> {

    public boolean is_buy() {
        return is_buy;
    }

    /**
     * A single purchase state for the whole list. Each replace or add call and the four-argument
     * constructor set it, and each bind and tap reads it.
     */
    private boolean is_buy = false;

    /**
     * Swaps both the rows and the purchase state; datas must not be null because addAll is called
     * on it. The size check only skips clearing a list that is already empty.
     */
    public void replace(List<PaperBean> datas, boolean is_buy) {
        this.is_buy = is_buy;
        if (mDatas.size() > 0) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows. A null list still updates the purchase state and triggers a refresh.
     */
    public void add(List<PaperBean> datas, boolean is_buy) {
        this.is_buy = is_buy;
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public ProductPaperAdapter(Context context, int layoutId, List<PaperBean> datas) {
        super(context, layoutId, datas);
    }

    public ProductPaperAdapter(Context context, int layoutId, List<PaperBean> datas, boolean buy) {
        super(context, layoutId, datas);
        this.is_buy = buy;
    }

    /**
     * Uses the paper_item layout and leaves is_buy false.
     */
    public ProductPaperAdapter(Context context, List<PaperBean> data) {
        super(context, R.layout.paper_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, final PaperBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getName());
        holder.setText(R.id.tv_item_num, bean.getUse_item_num() + "/" + bean.getItem_num());
        holder.setText(R.id.tv_time, "用时：" + bean.getUse_time());
        holder.setText(R.id.tv_score, "得分：" + bean.getUserscore());
        holder.setText(R.id.tv_error_num, "错误：" + bean.getError_item_num());

        // When bought, the badge is hidden. Otherwise is_try "0" shows a red paid label, and any
        // other value, null included, shows a green free label.
        if (is_buy) {
            holder.getView(R.id.tv_free).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_free).setVisibility(View.VISIBLE);

            if ("0".equals(bean.getIs_try())) {
                holder.setText(R.id.tv_free, "收费");
                holder.setTextColorRes(R.id.tv_free, R.color.red);
            } else {
                holder.setText(R.id.tv_free, "免费");
                holder.setTextColorRes(R.id.tv_free, R.color.green_black);
            }
        }

        // PaperDao is queried on every bind: a stored paper shows the folder icon, any other paper
        // the download icon.
        if (PaperDao.getInstance().has(bean)) {
            holder.setImageResource(R.id.iv_download, R.mipmap.folder);
        } else {
            holder.setImageResource(R.id.iv_download, R.mipmap.download);
        }

        holder.setOnClickListener(R.id.iv_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There are three cases. A paper that is not stored is downloaded if bought, or a
                // toast says purchase comes first if not. An already stored paper does nothing.
                if (!PaperDao.getInstance().has(bean) && is_buy) {
                    download(bean);
                } else if (!PaperDao.getInstance().has(bean)) {
                    AppToast.showToast("购买后才可下载！");
                }
            }
        });

        holder.setOnClickListener(R.id.tv_all_topic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the paper is allowed when bought, or when is_try is exactly "1".
                if (is_buy) {
                    startPaperDetail(bean);
                } else {
                    if ("1".equals(bean.getIs_try())) {
                        startPaperDetail(bean);
                    } else {
                        AppToast.showToast("请先购买题库！");
                    }
                }
            }
        });

        // The error-questions button is visible only when errornum is above zero.
        holder.setVisible(R.id.tv_error_topic, bean.getErrornum() > 0);

        // Status "0" shows unfinished; any other value, null included, shows finished.
        if ("0".equals(bean.getStatus())) {
            holder.setText(R.id.tv_complete, "未完成");

        } else {
            holder.setText(R.id.tv_complete, "已完成");
        }
        // Without errors, the analysis button becomes INVISIBLE, keeping its layout space, and is
        // disabled. Both branches set both properties because rows are recycled.
        if (bean.getErrornum() > 0) {
            holder.getView(R.id.tv_show_analysis).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_show_analysis).setEnabled(true);

        } else {
            holder.getView(R.id.tv_show_analysis).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_show_analysis).setEnabled(false);
        }

        holder.setOnClickListener(R.id.tv_error_topic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_buy) {
                    startErrorTopic(bean);
                } else {
                    if ("1".equals(bean.getIs_try())) {
                        startErrorTopic(bean);
                    } else {
                        AppToast.showToast("请先购买题库！");
                    }
                }

            }
        });

        // The analysis view opens whatever the purchase state is.
        holder.setOnClickListener(R.id.tv_show_analysis, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAnalysis(bean);
            }
        });
    }

    /**
     * Sets TopicClient to continue mode with previous answers hidden and stores the paper and
     * record ids. It then sends the token, record id and paper id to the analysis endpoint with no
     * submit URL. clear() runs after this setup, and TopicActivity starts only once all of it is
     * in place.
     */
    private void checkAnalysis(PaperBean bean) {
        TopicClient.getInstance().getTopicManager().setContinue(true).setOldShowAnswer(false);
        TopicClient.getInstance().setCnID(bean.getId());
        TopicClient.getInstance().setRecordId(bean.getRecordid());
        Map<String, Object> par = new HashMap<>();
        par.put("token", App.getToken());
        par.put("recordsId", TopicClient.getInstance().getRecordId());
        par.put("paperId", TopicClient.getInstance().getCnID());

        TopicClient.getInstance().setUrl("https://api.quiz.example/paper/paperAnalysis");
        TopicClient.getInstance().setSubmit_url(null);
        TopicClient.getInstance().setPam(par);
        TopicClient.getInstance().clear();
        mContext.startActivity(new Intent(mContext, TopicActivity.class));
    }


    /**
     * Only ids and the timer are set here; URL and parameters are left as TopicClient already
     * holds them.
     */
    private void startPaperDetail(PaperBean bean) {
        TopicClient.getInstance().setCnID(bean.getId());
        TopicClient.getInstance().setRecordId(bean.getRecordid());
        TopicClient.getInstance().setmTimer(bean.getTime());
        mContext.startActivity(new Intent(mContext, PaperDetailActivity.class));
    }

    private void startErrorTopic(PaperBean bean) {
        TopicClient.getInstance().setCnID(bean.getId());
        TopicClient.getInstance().setRecordId(bean.getRecordid());
        TopicClient.getInstance().setmTimer(bean.getTime());

        // These are the reverse of the analysis settings: continue off and previous answers shown,
        // with manner also set to true.
        TopicClient.getInstance().getTopicManager().setContinue(false).setOldShowAnswer(true).setManner(true);

        Map<String, Object> par = new HashMap<>();
        par.put("token", App.getToken());
        par.put("paperId", TopicClient.getInstance().getCnID());
        // The product and subject ids are read from TopicClient; this method does not set them.
        par.put("productId", TopicClient.getInstance().getmProductId());
        par.put("subjectId", TopicClient.getInstance().getmSubjectId());
        par.put("recordsType", 2);
        par.put("type", 2);

        TopicClient.getInstance().setUrl("https://api.quiz.example/paper/itemsList");
        TopicClient.getInstance().setSubmit_url(null);
        TopicClient.getInstance().setPam(par);
        TopicClient.getInstance().clear();
        mContext.startActivity(new Intent(mContext, TopicActivity.class));
    }

    /**
     * On success the questions are stored under the paper id before the paper itself is added, so
     * PaperDao.has turns true only after the questions exist. onFinished refreshes the list
     * whether the request succeeded or failed.
     */
    private void download(final PaperBean bean) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("paperId", bean.getId());
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/paper/downloadPaper", pam, new BaseCallback<TopicBean>(TopicBean.class) {
            @Override
            public void onSuccess(TopicBean result) {
                List<ChapterHomeworkResult> data = result.getData().getList();
                WorkDao.getInstance().add(bean.getId(), data);
                PaperDao.getInstance().add(bean);
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                notifyDataSetChanged();
            }
        });
    }
}
