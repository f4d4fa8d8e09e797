/*
 * Shows the lessons of one class and starts playback from a tapped lesson. startAction passes the
 * class id, and onCreate binds the adapter to the shared lessons list and triggers a
 * pull-to-refresh. That refresh calls onRefresh, which posts the id and token to user/learn. The
 * reply replaces lessons and is kept in bean, whose teacher and class names the item click later
 * passes on. onFinished redraws the list and switches between the list and the empty view.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.CourseTableAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.CoursePlayBean;
import com.tk160.yicai.entity.LessonsBean;
import com.tk160.yicai.event.CoursePlayEvent;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lesson list of one owned class (user/learn). A lesson tap plays the class from that lesson
 * in CoursePlayActivity, as a bought course.
 */
public class CourseCatalogActivity extends BaseActivity implements OnRefreshListener {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;
    private CourseTableAdapter mAdapter;
    /**
     * Filled only by onRefresh and handed to the adapter by reference, so clearing and refilling
     * it, then calling notifyDataSetChanged, is how the list updates.
     */
    private List<LessonsBean> lessons = new ArrayList<>();
    /**
     * The last user/learn reply; null until the first successful load.
     */
    private CoursePlayBean bean;
    private String classId;

    public static void startAction(String classId, Context ctx) {
        ctx.startActivity(new Intent(ctx, CourseCatalogActivity.class).putExtra("classId", classId));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_catalog;
    }

    @Override
    protected void initView() {
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                // The empty view's button retries by starting a refresh, which ends in onRefresh.
                srlRefresh.autoRefresh();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getStringExtra("classId");
        mAdapter = new CourseTableAdapter(mContext, R.layout.course_table_item, 0, true, lessons);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A copy of lessons is passed, so a later refresh that clears this list does not
                // change the list the player received. Position indexes into that copy: tapping
                // the third row starts the player at pos 2.
                CoursePlayActivity.startAction(
                        new CoursePlayEvent()
                                .setPos(position)
                                .setTeacherName(bean.getData().getTeacherName())
                                .setClassName(bean.getData().getClassName())
                                .setClassId(classId)
                                .setData(new ArrayList<>(lessons))
                                .setBuy(true)
                        , mContext);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        srlRefresh.setOnRefreshListener(this);
        // Load more is off because one user/learn reply holds the whole lesson list.
        srlRefresh.setEnableLoadMore(false);
        // Starts the refresh that calls onRefresh and so does the first load.
        srlRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("classId", classId);
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/learn", pam, new BaseCallback<CoursePlayBean>(CoursePlayBean.class) {
            @Override
            public void onSuccess(CoursePlayBean result) {
                bean = result;
                // Clearing before refilling makes a repeated refresh replace the lessons rather
                // than duplicate them.
                lessons.clear();
                lessons.addAll(result.getData().getLessons());
                // index is the last lesson learned, highlighted in the list.
                if (!TextUtils.isEmpty(result.getData().getIndex())) {
                    mAdapter.setCurrentPos(Integer.parseInt(result.getData().getIndex()));
                }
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
                // Runs after success and after error, so the refresh header is closed either way.
                // A failed first load leaves lessons empty, and the empty view then shows with its
                // retry button.
                srlRefresh.finishRefresh();
                mAdapter.notifyDataSetChanged();
                rv.setVisibility(lessons.size() > 0 ? View.VISIBLE : View.GONE);
                avNodata.setVisibility(lessons.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
