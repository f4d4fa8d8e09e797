/*
 * Shows a paged list of the user's answer records inside a TopicRecordActivity, with
 * pull-to-refresh and load-more. onRefresh resets the page to 1 and onLoadMore advances it. Both
 * then call initData, whose callback either replaces or extends the shared data list that the
 * adapter renders. onFinished then calls refreshUi, which closes the active indicator and switches
 * between the list and the empty view. Tapping a record fills the TopicClient singleton with the
 * record id, the list and submit URLs and the request parameters, then opens TopicActivity.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.RecordAdapter;
import com.tk160.yicai.adapter.RecycleViewDivider;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.RecordBean;
import com.tk160.yicai.entity.RecordEntity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.topic.view.TopicRecordActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class RecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * 1-based page sent as "page". onRefresh resets it to 1 and onLoadMore increments it before
     * requesting. A failed load-more decrements it again, so the next attempt asks for the same
     * page.
     */
    private int mPage = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView scrollView;
    private RecordAdapter mAdapter;
    /**
     * Backing list handed to mAdapter by reference. Callbacks change it in place and then notify,
     * so it must stay the same instance.
     */
    private List<RecordEntity> data = new ArrayList<>();
    private AbnormalView avNodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_record;
    }

    @Override
    protected void init() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        scrollView = (RecyclerView) rootView.findViewById(R.id.scrollView);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        // initEvent uses the views found above, so it must run after these lookups.
        initEvent();

    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        scrollView.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.question_bank_item_divider));
        scrollView.addItemDecoration(divider);
        mAdapter = new RecordAdapter(mContext, R.layout.topic_record_item, data);
        scrollView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The id stored on the singleton is read back a few lines below as the "recordsId"
                // parameter.
                TopicClient.getInstance().setRecordId(data.get(position).getRecords_id());
                TopicClient.getInstance().getTopicManager().setContinue(true);
                // Status "0" turns old-show-answer on and gets a submit URL below. Any other
                // status turns it off and sets the submit URL to null.
                if ("0".equals(data.get(position).getStatus())) {
                    TopicClient.getInstance().getTopicManager().setOldShowAnswer(true);
                } else {
                    TopicClient.getInstance().getTopicManager().setOldShowAnswer(false);
                }
                Map<String, Object> par = new HashMap<>();
                par.put("token", App.getToken());
                par.put("recordsId", TopicClient.getInstance().getRecordId());
                // A non-empty paper id selects the Paper endpoints and adds "paperId". Otherwise
                // the Know endpoints are used and no paperId is sent.
                if (!TextUtils.isEmpty(data.get(position).getPaper_id())) {
                    TopicClient.getInstance().setCnID(data.get(position).getPaper_id());
                    TopicClient.getInstance().setUrl("https://api.quiz.example/Paper/recordsItemsList");
                    TopicClient.getInstance().setSubmit_url("0".equals(data.get(position).getStatus()) ? "https://api.quiz.example/paper/savePaperRecords" :
                            null);
                    par.put("paperId", TopicClient.getInstance().getCnID());
                } else {
                    TopicClient.getInstance().setUrl("https://api.quiz.example/Know/recordsItemsList");
                    TopicClient.getInstance().setSubmit_url("0".equals(data.get(position).getStatus()) ? "https://api.quiz.example/know/saveRecords" :
                            null);
                }
                TopicClient.getInstance().setPam(par);
                TopicClient.getInstance().clear();
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    public void refresh() {
        // refreshLayout stays null until init() runs, so a call made before then does nothing.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh fires onRefresh, so the first visible load goes through the same page-1 path
        // as a manual pull.
        refreshLayout.autoRefresh();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", mPage);
        // Each optional filter (subExamId, subjectId, type) is sent only when the host activity
        // returns a non-empty value. The cast requires the host to be a TopicRecordActivity.
        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getSubExamId()))
            pam.put("subExamId", ((TopicRecordActivity) getActivity()).getSubExamId());
        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getSubjectId()))
            pam.put("subjectId", ((TopicRecordActivity) getActivity()).getSubjectId());
        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getType_id()))
            pam.put("type", ((TopicRecordActivity) getActivity()).getType_id());

        HttpClient.getInstance().post(mContext, "https://api.quiz.example/Items/itemsRecords", pam
                , new BaseCallback<RecordBean>(RecordBean.class) {
                    @Override
                    public void onSuccess(RecordBean result) {
                        // isLoading tells load-more apart from refresh. A refresh clears the list
                        // before filling it, while a load-more appends. A null page list adds
                        // nothing, so a refresh that returns null leaves the list empty.
                        if (!refreshLayout.isLoading())
                            data.clear();
                        if (result.getData().getList().getData() != null)
                            data.addAll(result.getData().getList().getData());
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed refresh clears the list so the empty view appears. A failed
                        // load-more keeps the existing rows and rolls the page back. For example,
                        // if page 3 fails, mPage returns to 2 and the next load-more asks for 3
                        // again.
                        if (!refreshLayout.isLoading())
                            data.clear();
                        else
                            mPage--;
                        AppToast.showToast(msg);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // The UI update is done here rather than in onSuccess and onError, so it
                        // runs once at the end of the request.
                        refreshUi();
                    }
                });
    }

    private void refreshUi() {
        // Only the active indicator is finished: isRefreshing covers a pull and isLoading covers a
        // load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        mAdapter.notifyDataSetChanged();

        // An empty list hides the RecyclerView and shows the AbnormalView placeholder instead.
        if (data.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPage = 1;
        initData();
    }
}
