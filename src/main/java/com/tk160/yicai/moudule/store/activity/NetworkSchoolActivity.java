/*
 * Loads the current exam's online courses into a list, a page at a time, through the
 * pull-to-refresh layout. onCreate wires the adapter and starts autoRefresh, which reaches
 * onRefresh: mPage goes back to 1 and initData runs. A pull-up reaches onLoadMore, which raises
 * mPage first. initData posts examId and page. On success it replaces the shared data list after a
 * refresh and appends to it after a load-more. onFinished closes both indicators, redraws the list
 * and shows either the list or the empty view.
 */
package com.tk160.yicai.moudule.store.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.StoreCourseAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.HotCourse;
import com.tk160.yicai.entity.NetworkCourseBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.AbnormalView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网校: the online-course store of the current exam (course/index), a page at a time. A course tap
 * opens AuditionActivity (StoreCourseAdapter).
 */
public class NetworkSchoolActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;
    private StoreCourseAdapter mAdapter;
    /**
     * The one list the adapter holds; it is cleared and refilled in place and never reassigned, so
     * the adapter keeps seeing its contents.
     */
    private List<HotCourse.Course> data = new ArrayList<>();
    /**
     * Page sent with the next request: 1 after a refresh, then 2, 3 and so on for each load-more.
     */
    private int mPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_network_school;
    }

    @Override
    protected void initView() {
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        // The empty view's button retries through autoRefresh, so the retry goes through onRefresh
        // and restarts at page 1.
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                srlRefresh.autoRefresh();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new StoreCourseAdapter(mContext, R.layout.storecourse_iten, data);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        // Starts the first load as a refresh rather than calling initData directly, so the refresh
        // indicator shows and mPage is 1.
        srlRefresh.autoRefresh();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("examId", SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid", "5"));
        pam.put("page", mPage + "");
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/course/index", pam, new BaseCallback<NetworkCourseBean>(NetworkCourseBean.class) {
            @Override
            public void onSuccess(NetworkCourseBean result) {
                // Replace or append is chosen from the layout's state, not from mPage: during a
                // load-more the page is appended, otherwise the list is replaced; e.g. page 2 is
                // added after page 1's items.
                if (!srlRefresh.isLoading()) {
                    data.clear();
                }
                data.addAll(result.getData().getData());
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
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
                mAdapter.notifyDataSetChanged();
                rv.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                avNodata.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage++;
        initData();
    }
}
