/*
 * Shows error counts per question type for the subject chosen in the host TopicRecordActivity. A
 * refresh copies the subject, exam and type ids from the activity when they are non-empty and
 * posts them. It fills any still-missing id from the response's filter info and stores subject and
 * type on TopicClient, where ErrorAdapter's buttons read them. The list is then rebuilt.
 * onFinished runs after both success and error, so refreshUi always swaps between the list and the
 * empty view and stops the refresh animation. Loading is lazy: the first lazyLoad calls
 * autoRefresh, which reaches onRefresh and then initData.
 */
package com.tk160.yicai.moudule.problem;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.RecycleViewDivider;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.ErrorBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicRecordActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ErrorFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvCourse;
    private AbnormalView avNodata;
    private ErrorAdapter mAdapter;
    private List<ErrorBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * The ids are kept between refreshes; once filled from the activity or a response they are
     * reused even if the activity later returns empty values.
     */
    private String subExamId;
    private String subjectId;
    private String type;

    private void initEvent() {
        rvCourse.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider mDivider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.question_bank_item_divider));
        rvCourse.addItemDecoration(mDivider);
        // The adapter holds this same list, so clearing and refilling data followed by
        // notifyDataSetChanged updates the rows.
        mAdapter = new ErrorAdapter(mContext, R.layout.layout_topic_error_item, data);
        rvCourse.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_error;
    }

    @Override
    protected void init() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rvCourse = (RecyclerView) rootView.findViewById(R.id.scrollView);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        initEvent();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());

        // The host must be a TopicRecordActivity, or this cast throws.
        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getSubExamId())) {
            subExamId = ((TopicRecordActivity) getActivity()).getSubExamId();
        }

        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getSubjectId())) {
            subjectId = ((TopicRecordActivity) getActivity()).getSubjectId();
        }

        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getType_id())) {
            type = ((TopicRecordActivity) getActivity()).getType_id();
        }

        // Only non-empty ids are sent; missing ones come back in the response's filter info.
        if (!TextUtils.isEmpty(subjectId)) {
            pam.put("subjectId", subjectId);
        }

        if (!TextUtils.isEmpty(subExamId)) {
            pam.put("subExamId", subExamId);
        }

        if (!TextUtils.isEmpty(type)) {
            pam.put("type", type);
        }


        HttpClient.getInstance().post(mContext, "https://api.quiz.example/Items/errorItemsRecords", pam, new BaseCallback<ErrorBean>(ErrorBean.class) {
            @Override
            public void onSuccess(ErrorBean result) {

                if (TextUtils.isEmpty(subjectId)) {
                    subjectId = result.getData().getFilter_info().getSubject_id();
                }

                if (TextUtils.isEmpty(subExamId)) {
                    subExamId = result.getData().getFilter_info().getSub_exam_id();
                }

                if (TextUtils.isEmpty(type)) {
                    // type_id is converted to a string before it is stored on TopicClient.
                    type = String.valueOf(result.getData().getFilter_info().getType_id());
                }

                // ErrorAdapter reads these when a row's buttons are tapped, so they must be set
                // before the list is shown.
                TopicClient.getInstance().setmSubjectId(subjectId);
                TopicClient.getInstance().setmPtype(type);

                // A refresh replaces the whole list, while a load-more result would be appended.
                if (!refreshLayout.isLoading()) {
                    data.clear();// 刷新需要清楚全部
                }
                if (result.getData().getList() != null) {
                    data.addAll(result.getData().getList());
                }
            }

            @Override
            public void onError(String msg) {
                // On a failed refresh the old rows are dropped, so the empty view shows next.
                if (!refreshLayout.isLoading()) {
                    data.clear();
                }
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called after either success or error, so the list and loading state are updated
                // whatever the outcome.
                refreshUi();

            }
        });
    }

    private void refreshUi() {
        mAdapter.notifyDataSetChanged();
        // An empty list, e.g. after an error, hides the list and shows the no-data view.
        if (data.size() > 0) {
            rvCourse.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            rvCourse.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh shows the refresh header and fires onRefresh, which loads the data.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    public void refresh() {
        // Null until init has run, so a refresh requested before the view exists is skipped.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
