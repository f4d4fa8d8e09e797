package com.tk160.yicai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.BaseCommonAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.NetworkCourseBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网校: the online-course store of the current exam (course/index), a page at a time. A course tap
 * opens AuditionActivity.
 */
public class NetworkSchoolActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;
    private BaseCommonAdapter<NetworkCourseBean.CourseBean> mAdapter;
    private List<NetworkCourseBean.CourseBean> data = new ArrayList<>();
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
        mAdapter = new BaseCommonAdapter<NetworkCourseBean.CourseBean>(mContext, R.layout.network_school_item, data) {
            @Override
            protected void convert(ViewHolder holder, NetworkCourseBean.CourseBean course, int position) {
                holder.setText(R.id.tv_name, course.getName());
                holder.setText(R.id.tv_teacher, "主讲：" + course.getTeacher_name() + "    " + course.getSales() + "人已购买");
                holder.setText(R.id.tv_price, "¥" + course.getPrice());
                Glide.with(mContext).load(course.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.holder_pic_shop_deta).into((ImageView) holder.getView(R.id.iv_img));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, AuditionActivity.class);
                intent.putExtra("packagecalssid", data.get(position).getId());
                intent.putExtra("target_type", data.get(position).getTarget_type());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        srlRefresh.autoRefresh();
    }

    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("examId", SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid", "5"));
        pam.put("page", mPage + "");
        HttpClient.getInstance().post(mContext, "http://api.quiz.example/course/index", pam, new BaseCallback<NetworkCourseBean>(NetworkCourseBean.class) {
            @Override
            public void onSuccess(NetworkCourseBean result) {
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
