/*
 * Shows the user's learning history as a paged list with pull-to-refresh and load-more. Each
 * onStart triggers a refresh, which resets the page to 1 and calls initData; load-more raises the
 * page first. initData's reply replaces the list on refresh and appends to it on load-more, and
 * each request's onFinished calls refreshUi, which stops the active indicator, redraws the adapter
 * and switches between the list and the empty view. Tapping an entry fetches that lesson's course
 * data and opens CoursePlayActivity; a confirmed long press deletes the entry on the server and
 * removes it from the adapter.
 */
package com.tk160.yicai.moudule.learning.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.LearningRecordAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.entity.CoursePlayBean;
import com.tk160.yicai.entity.LearnHistoryBean;
import com.tk160.yicai.entity.LearnHistoryEntity;
import com.tk160.yicai.event.CoursePlayEvent;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.problem.CoursePlayActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningRecordActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView scrollView;

    private View ivTopLeft;
    private AbnormalView avNodata;
    private LearningRecordAdapter mAdapter;
    /**
     * One-based page of the next request; onLoadMore raises it before the call and a failed
     * load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * Handed to the adapter in initEvent; initData changes it and refreshUi notifies the adapter.
     */
    private List<LearnHistoryEntity> data = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on initView having already set the views, since initEvent dereferences them.
        initEvent();
    }

    @Override
    protected void onStart() {
        // Refreshes on each start, so returning from the course screen reloads page 1.
        refreshLayout.autoRefresh();
        super.onStart();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_learning_record;
    }

    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", mPage);
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/learnHistory", pam, new BaseCallback<LearnHistoryBean>(LearnHistoryBean.class) {
            @Override
            public void onSuccess(LearnHistoryBean result) {
                // Not loading means this reply answers a refresh, so page 1 replaces the list; a
                // load-more reply is appended.
                if (!refreshLayout.isLoading()) {
                    data.clear();
                }
                // A null page leaves the list unchanged, which after a refresh means empty and
                // shows the no-data view.
                if (result.getData().getData() != null) {
                    data.addAll(result.getData().getData());
                }
            }

            @Override
            public void onError(String msg) {
                // A failed refresh empties the list; a failed load-more keeps it and rolls the
                // page back, e.g. a failed request for page 3 leaves mPage at 2, so the next
                // load-more asks for 3 again.
                if (!refreshLayout.isLoading()) {
                    data.clear();
                } else {
                    mPage--;
                }
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops whichever indicator started this request and redraws the list.
                refreshUi();
            }
        });
    }

    private void refreshUi() {
        // Each finish call is guarded, so only the indicator that is active is stopped.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        mAdapter.notifyDataSetChanged();

        // The list and the empty view are shown one at a time, chosen by whether any entries
        // remain.
        if (data.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        mAdapter = new LearningRecordAdapter(mContext, R.layout.learning_record_item, data);
        scrollView.setLayoutManager(new LinearLayoutManager(mContext));
        scrollView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped entry's class and lesson ids select what initLessons requests.
                initLessons(data.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The entry is taken now, so that a refresh while the dialog is open cannot change it.
                final LearnHistoryEntity his = data.get(position);
                // Deletion asks for confirmation first; only the positive button calls del.
                new AlertDialog.Builder(mContext)
                        .setTitle("确定删除")
                        .setMessage("您确定删除该听课记录吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                del(his);
                            }
                        })
                        .show();

                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
        ivTopLeft.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    private void initLessons(LearnHistoryEntity his) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("classId", his.getClass_id());
        pam.put("lessonId", his.getLesson_id());
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/learn", pam, new BaseCallback<CoursePlayBean>(CoursePlayBean.class) {
            @Override
            public void onSuccess(CoursePlayBean result) {
                // The index is parsed as an int for the start position, so a non-numeric value
                // throws NumberFormatException; setBuy(true) is passed for every entry opened from
                // history.
                CoursePlayActivity.startAction(
                        new CoursePlayEvent()
                                .setPos(Integer.parseInt(result.getData().getIndex()))
                                .setTeacherName(result.getData().getTeacherName())
                                .setClassName(result.getData().getClassName())
                                .setData(result.getData().getLessons())
                                .setBuy(true)
                        , mContext);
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
                // Only resets the indicators and redraws; this request does not change the list.
                refreshUi();
            }
        });
    }

    private void del(LearnHistoryEntity learnHistoryEntity) {

        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("learnId", learnHistoryEntity.getLearn_id());
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/deleteLearn", pam, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // Removes the entry through the adapter rather than reloading, so the other loaded
                // pages stay in place.
                mAdapter.remove(learnHistoryEntity);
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
                refreshUi();
            }
        });

    }

    @Override
    protected void initView() {
        ivTopLeft = findViewById(R.id.iv_top_left);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        scrollView = (RecyclerView) findViewById(R.id.scrollView);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request; initData's onError lowers it if the load fails.
        mPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from the first page.
        mPage = 1;
        initData();
    }
}
