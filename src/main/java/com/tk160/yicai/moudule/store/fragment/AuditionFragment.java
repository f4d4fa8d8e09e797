/*
 * Lists the lessons of the course or package the host activity opened, and plays the free ones.
 * lazyLoad posts the host Intent's packagecalssid and target_type to course/info, keeps the whole
 * reply in bean and refills the lessons list that the adapter shares. onFinished redraws the list
 * and shows the empty view when no lesson came back. A tap on a free lesson hands
 * CoursePlayActivity a copy of the list, the tapped position, the teacher and class names and a
 * not-bought flag; a tap on any other lesson only shows a toast.
 */
package com.tk160.yicai.moudule.store.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.CourseTableAdapter;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.CourseInfoBean;
import com.tk160.yicai.entity.LessonsBean;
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

/**
 * 试听: the lessons of the package or course AuditionActivity shows (course/info with its extras
 * packagecalssid and target_type). A free lesson plays in CoursePlayActivity as not bought.
 */
public class AuditionFragment extends BaseFragment {
    private RecyclerView rv;
    private AbnormalView avNodata;
    private CourseTableAdapter mAdapter;
    /**
     * Shared with CourseTableAdapter; it is cleared and refilled in place so the adapter sees each
     * change.
     */
    private List<LessonsBean> lessons = new ArrayList<>();
    /**
     * The last successful course/info reply; it is null until the first success, and the click
     * handler reads the teacher and class names from it.
     */
    private CourseInfoBean bean;

    @Override
    protected int setContentView() {
        return R.layout.fragment_audition;
    }

    @Override
    protected void init() {
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        // The empty view's button simply repeats the same request.
        avNodata.setOnBackListen(view -> lazyLoad());
        mAdapter = new CourseTableAdapter(mContext, R.layout.course_table_item, -1, false, lessons);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same rule as CoursePlayActivity's lesson list: only free lessons play unbought.
                if (!"1".equals(lessons.get(position).getIs_free())) {
                    AppToast.showToast("请购买后进入我的课程观看！");
                    return;
                }
                // Hands over a new ArrayList, so a later reload here, which clears and refills
                // lessons, leaves the list already passed to the player unchanged.
                CoursePlayActivity.startAction(
                        new CoursePlayEvent()
                                .setPos(position)
                                .setTeacherName(bean.getData().getTeacherName())
                                .setClassName(bean.getData().getClassName())
                                .setData(new ArrayList<>(lessons))
                                .setBuy(false)
                        , mContext);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("id", getActivity().getIntent().getStringExtra("packagecalssid"));
        pam.put("type", getActivity().getIntent().getStringExtra("target_type"));
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/course/info", pam, new BaseCallback<CourseInfoBean>(CourseInfoBean.class) {
            @Override
            public void onSuccess(CourseInfoBean result) {
                bean = result;
                // The list is cleared only on success, so a failed reload keeps the previous
                // lessons and bean.
                lessons.clear();
                lessons.addAll(result.getData().getLessons());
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
                // Runs after success and after failure; only the empty view is toggled here, while
                // the RecyclerView keeps its visibility.
                mAdapter.notifyDataSetChanged();
                avNodata.setVisibility(lessons.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
