/*
 * Lists the user's records for one exam paper, a page at a time. The paper id comes from the host
 * activity. lazyLoad and a pull to refresh fetch page 1, and a pull up fetches the next page.
 * onSuccess replaces or appends depending on whether a load more is running. onFinished closes
 * both indicators, redraws, and shows the empty view when no record is held.
 */
package com.tk160.yicai.moudule.problem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.PaperRecordAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.PaperRecordBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.view.AbnormalView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试记录: the third tab of PaperDetailActivity. Lists the finished exam records of the paper
 * (paper/records), a page at a time.
 */
public class PaperRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;
    /**
     * Page number of the last request: reset to 1 on lazy load and refresh, raised by one on each
     * load more.
     */
    private int page = 1;
    private List<PaperRecordBean.DataBeanX.DataBean> records = new ArrayList<>();
    private PaperRecordAdapter mAdapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_paper_record;
    }

    @Override
    protected void init() {
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(view -> srlRefresh.autoRefresh());
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PaperRecordAdapter(getContext(), R.layout.paper_record_item, records);
        rv.setAdapter(mAdapter);
    }

    private void intData(String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The host must be PaperDetailActivity, or this cast throws.
        map.put("paperId", ((PaperDetailActivity) getActivity()).getPaperId());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/paper/records", map, new BaseCallback<PaperRecordBean>(PaperRecordBean.class) {

            @Override
            public void onSuccess(PaperRecordBean result) {
                // A refresh clears first, while a load more appends: after page 1 returns 10
                // records and page 2 returns 10, the list holds 20.
                if (!srlRefresh.isLoading()) {
                    records.clear();
                }
                records.addAll(result.getData().getData());
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {
                // Both finish calls are made because the same callback serves refresh and load
                // more.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
                mAdapter.notifyDataSetChanged();
                // The empty view shows whenever no record is held, including after a failed first
                // load, since onError does nothing.
                avNodata.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        page = 1;
        intData(page + "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        intData(page + "");
    }
}
