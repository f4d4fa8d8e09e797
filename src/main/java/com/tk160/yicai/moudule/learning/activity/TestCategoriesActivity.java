/*
 * Lists whatever the exam endpoint returns for pid(), all in one reply, and hands the chosen entry
 * back by event. Opening the screen starts a pull-to-refresh, whose listener runs initData. The
 * reply replaces the adapter's rows, and onFinished then shows either the list or the no-data
 * view. The protected hooks onPick, tag and pid let a subclass change the request, the event tag
 * and the step before posting while keeping the same flow.
 */
package com.tk160.yicai.moudule.learning.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.BaseCommonAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.TestCategriesEntity;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the exam category (the top level of the exam endpoint). A pick posts EventBusValue Tag "1"
 * with the category name and id, which StoreFragment stores and reloads with, and closes the screen.
 */
public class TestCategoriesActivity extends BaseActivity implements OnRefreshListener, AbnormalView.OnButtonClickListener {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvExam;
    private AbnormalView avNodata;
    private BaseCommonAdapter<TestCategriesEntity.DataBean> mAdapter;
    /**
     * This is the list the adapter is built on. Both the item click and onFinished read it.
     */
    private List<TestCategriesEntity.DataBean> mDatas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_test_categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh is only assigned in initView, so initView must already have run within
        // super.onCreate. autoRefresh shows the spinner and calls onRefresh, which starts the
        // first load.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvExam = (RecyclerView) findViewById(R.id.rv_exam);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        srlRefresh.setOnRefreshListener(this);
        // The request carries no page, so a single reply is the whole list and only
        // pull-to-refresh is offered.
        srlRefresh.setEnableLoadMore(false);

        rvExam.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseCommonAdapter<TestCategriesEntity.DataBean>(this, R.layout.item_exam_pick, mDatas) {
            @Override
            protected void convert(ViewHolder holder, TestCategriesEntity.DataBean exam, int position) {
                holder.setText(R.id.tv_item_exam, exam.getName());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                onPick();
                EventBusValue eventBusValue = new EventBusValue();
                // The tag and pid come from the overridable hooks, so a subclass changes where the
                // event goes without touching this listener. finish() follows the post, so the
                // screen closes only after subscribers have the pick.
                eventBusValue.Tag = tag();
                eventBusValue.testCategories = mDatas.get(position).getName();
                eventBusValue.pid = mDatas.get(position).getId();
                EventBus.getDefault().post(eventBusValue);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvExam.setAdapter(mAdapter);
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("pid", pid());
        // pid selects the level listed, and type "all" is sent on every load.
        pam.put("type", "all");
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/exam", pam, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                mAdapter.replaceAll(result.getData());
            }

            // Nothing is shown here. HttpClient calls onFinished after onError too, and an empty
            // list then switches to the no-data view.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Visibility is decided from the rows held after the call, so a failed refresh
                // keeps the earlier rows on screen if there were any.
                if (mDatas.size() > 0) {
                    onSuccessVisibility(srlRefresh, avNodata, rvExam);
                } else {
                    onErrorVisibility(srlRefresh, avNodata, rvExam);
                }
            }
        });
    }

    /** Runs on a pick, before the event is posted. */
    protected void onPick() {
    }

    /** Tag of the EventBusValue a pick posts. */
    protected String tag() {
        return "1";
    }

    /** pid sent to the exam endpoint: 0 lists the categories. */
    protected Object pid() {
        return 0;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void OnClickListener(View view) {
        // The no-data view's button retries through the same refresh path as a pull.
        srlRefresh.autoRefresh();
    }
}
