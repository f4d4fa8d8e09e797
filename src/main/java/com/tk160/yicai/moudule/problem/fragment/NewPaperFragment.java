/*
 * Lists papers for the current product and subject, filtered by a type passed in the arguments, in
 * a refresh-only list. init reads the type, binds the views and disables load-more; initEvent then
 * creates the adapter over the shared data list and registers the refresh listener. Each onStart
 * calls autoRefresh, which runs onRefresh and then initData, so the list reloads whenever the
 * fragment starts again. The response sets the purchase flag, hands the product info to a
 * NewProductDetailActivity host, and adds the papers to the adapter.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.ProductPaperAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.PaperBean;
import com.tk160.yicai.entity.ProductPaperBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.AppToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class NewPaperFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView scrollView;
    private ProductPaperAdapter mAdapter;
    private int mType;
    /**
     * Backing list shared with the adapter; initData's callback clears it during a refresh before
     * the new papers are added.
     */
    private List<PaperBean> data = new ArrayList<>();
    private boolean isBuy;

    public static Fragment getInstance(int type){
        NewPaperFragment fragment = new NewPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_new_paper;
    }

    @Override
    protected void init() {
        // Falls back to 1 when no type argument was set.
        mType = getArguments().getInt("type",1);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        scrollView = rootView.findViewById(R.id.scrollView);
        refreshLayout.setEnableLoadMore(false);
        initEvent();
    }

    public void initData(){
        Map<String, Object> pam = new HashMap<>();
        pam.put("productId" ,TopicClient.getInstance().getmProductId());
        pam.put("subjectId",TopicClient.getInstance().getmSubjectId());
        pam.put("token", App.getToken());
        pam.put("type",mType);
        // With load-more disabled, this one request with a very large limit is the only fetch
        // made.
        pam.put("limit",100000);
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/paper/index", pam, new BaseCallback<ProductPaperBean>(ProductPaperBean.class) {
            @Override
            public void onSuccess(ProductPaperBean data) {
                // The list is cleared only while the refresh indicator is active, which is the
                // case for both autoRefresh and pull-to-refresh.
                if (refreshLayout.isRefreshing()){
                    NewPaperFragment.this.data.clear();
                }
                refreshUi(data);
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
                // Stops the indicator after success or failure alike.
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so returning to this screen reloads the papers.
        refreshLayout.autoRefresh();
    }

    private void refreshUi(ProductPaperBean data){
        if (data!=null){
            // True only when is_buy equals 1, and passed to the adapter together with the papers
            // in this response.
            isBuy = 1 == data.getData().getProduct_info().getIs_buy();
            // Only a NewProductDetailActivity host receives the product info; any other host just
            // gets the list.
            if (getActivity() instanceof NewProductDetailActivity){
                NewProductDetailActivity activity = (NewProductDetailActivity) getActivity();
                activity.setProductInfo(data.getData().getProduct_info());
            }
            mAdapter.add(data.getData().getPaper_list().getData(),isBuy);
        }
    }

    private void initEvent(){
        mAdapter = new ProductPaperAdapter(mContext,data);
        scrollView.setLayoutManager(new LinearLayoutManager(mContext));
        scrollView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }
}
