/*
 * Lists the exam papers stored on the device and lets the user open or delete them. onCreate wires
 * the RecyclerView, adapter and listeners in initEvent, then initData reads the saved papers from
 * PaperDao into the adapter, and pull-to-refresh repeats initData. A tap loads the paper's
 * questions from WorkDao into the shared TopicClient singleton and opens TopicActivity. A long
 * press asks for confirmation, then removes the paper from both stores and from the list. The
 * empty-state view's button opens TopicBankActivity and closes this screen.
 */
package com.tk160.yicai.moudule.problem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.OfflineQuestionAdapter;
import com.tk160.yicai.adapter.RecycleViewDivider;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.dao.db.PaperDao;
import com.tk160.yicai.dao.db.WorkDao;
import com.tk160.yicai.entity.PaperBean;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class OfflineQuestionActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvCourse;
    private View ivTopLeft;
    private OfflineQuestionAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initEvent; the item click and delete handlers index
     * into it by adapter position.
     */
    private List<PaperBean> data=new ArrayList<>();
    private AbnormalView av_nodata;
    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            this.finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent must run before initData, because initData calls mAdapter and the adapter is
        // only created in initEvent; both rely on the view fields having been assigned by initView
        // before this point.
        initEvent();
        initData();
    }
    private void initData() {
        List<PaperBean> paperBeans = PaperDao.getInstance().query();
        // A non-empty result replaces the whole list and an empty one clears it, so each call
        // rebuilds the list from what PaperDao returns instead of appending to it.
        if (paperBeans.size() > 0) {
            mAdapter.replaceAll(paperBeans);
        }else {
            mAdapter.clear();
        }
        av_nodata.setVisibility(data.size()>0?View.GONE:View.VISIBLE);
        // Only a pull-to-refresh leaves an animation to end; the first call from onCreate finds
        // none running.
        if (srlRefresh.isRefreshing()) {
            srlRefresh.finishRefresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_offline_question;
    }

    @Override
    protected void initView() {
        ivTopLeft = findViewById(R.id.iv_top_left);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        av_nodata = (AbnormalView)findViewById(R.id.av_nodata);

    }

    private void initEvent() {
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rvCourse.addItemDecoration(divider);
        mAdapter=new OfflineQuestionAdapter(mContext,R.layout.offline_question_item,data);
        rvCourse.setAdapter(mAdapter);
        ivTopLeft.setOnClickListener(this);
        srlRefresh.setOnRefreshListener(this);
        // Load-more is turned off because initData reads the stored papers in a single query, so
        // there is no further page to fetch.
        srlRefresh.setEnableLoadMore(false);
        av_nodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                mContext.startActivity(new Intent(mContext,TopicBankActivity.class));
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // These values are set on the shared TopicClient singleton before TopicActivity
                // starts: null fetch and submit URLs, manner true, continue false, and the topic
                // read from WorkDao by the tapped paper's id.
                TopicClient.getInstance().setUrl(null);
                TopicClient.getInstance().getTopicManager().setManner(true);
                TopicClient.getInstance().getTopicManager().setContinue(false);
                TopicClient.getInstance().setSubmit_url(null);
                TopicClient.getInstance().setTopic(WorkDao.getInstance().query(data.get(position).getId()));
                mContext.startActivity(new Intent(mContext, TopicActivity.class));

            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                new AlertDialog.Builder(mContext).setTitle("删除").setMessage("是否确定删除题库").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.d("取消删除");
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both store deletions look up data.get(position) before mAdapter.remove
                        // runs; removing the row first would shift the list, so position could
                        // point at a different paper or past the end.
                        WorkDao.getInstance().del(data.get(position).getId());
                        PaperDao.getInstance().del(data.get(position));
                        mAdapter.remove(data.get(position));
                        // Shows the empty-state view once the last paper has been deleted.
                        av_nodata.setVisibility(data.size()>0?View.GONE:View.VISIBLE);
                    }
                }).show();
                return true;
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

}
