/*
 * Base for fragments that load data lazily: lazyLoad runs once the view exists and the fragment
 * has been marked visible to the user, whichever of the two happens second. onCreateView inflates
 * the layout from setContentView and calls init before that check. The refresh helpers work like
 * BaseActivity's, except that errors end the refresh as failed.
 */
package com.tk160.yicai.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tk160.yicai.view.AbnormalView;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected Context mContext;
    //视图是否已初始化
    private boolean isInitView = false;
    //页面是否对用户可见
    private boolean isVisible = false;

    public boolean hasLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        mContext = getActivity();
        // init runs before isInitView is set, so lazyLoad never runs on a view that is not ready.
        init();
        isInitView = true;
        isCanLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this hint arrives before onCreateView, isVisible stays true until onCreateView sets
        // isInitView and makes the check.
        if (isVisibleToUser) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    /**
     * 判断是否需要加载数据
     */
    private void isCanLoadData() {
        if (isInitView && isVisible) {
            lazyLoad();
            // Both flags are reset after loading, so lazyLoad runs again only after a new
            // onCreateView and a new visible hint, in either order.
            isInitView = false;
            isVisible = false;
        }
    }

    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void lazyLoad();


    public void onSuccessVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();

        mAbnormalView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

        hasLoaded = true;
    }

    public void onErrorVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        // Passing false marks the refresh and load-more as failed, unlike BaseActivity's version.
        srlRefresh.finishRefresh(false);
        srlRefresh.finishLoadMore(false);

        if (hasLoaded) {
            mAbnormalView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else {
            mAbnormalView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }
}
