/*
 * Base for the app's activities. onCreate inflates the layout from getContentView, restores
 * Icepick state through Bridge, registers the activity with ActivityMgr, then calls initView and
 * sets the status bar color. It reports resume and pause to Umeng, unregisters the activity on
 * destroy, and adds the app's enter and exit animations to every startActivity. When saving state
 * it also writes the TopicClient singleton to SharedPrefUtil, which App reads back on the next
 * start. Two helpers switch between the content and an error view after a refresh.
 */
package com.tk160.yicai.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.livefront.bridge.Bridge;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tk160.yicai.R;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.ActivityMgr;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.AbnormalView;
import com.tk160.yicai.view.NavigationBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements NavigationBar.OnBackListen {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Becomes true after the first successful load and is never reset here, so later errors keep
     * the old content visible instead of the error view.
     */
    public boolean hasLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Restoring after setContentView and before initView means restored fields are already set
        // when initView runs.
        Bridge.restoreInstanceState(this, savedInstanceState);
        ActivityMgr.getInstance().putActivity(this);
        mContext = this;
        initView();
        // Set after initView, so a color changed inside initView is overwritten; call setStatusBarColor
        // later instead.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.ActionBarColor));
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through ContextCompat.
     */
    public void setStatusBarColor(int colorRes) {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, colorRes));
    }

    protected abstract int getContentView();

    protected abstract void initView();


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityMgr.getInstance().removeActivity(this);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Stops both the refresh and the load-more indicators, then hides the error view and shows the
     * content.
     */
    public void onSuccessVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();


        mAbnormalView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

        hasLoaded = true;
    }

    public void onErrorVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();

        // Example: when the first request fails, hasLoaded is false and the error view replaces
        // the content; after one success, a failed refresh leaves the content on screen.
        if (hasLoaded) {
            mAbnormalView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else {
            mAbnormalView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to every startActivity made through this activity, including App.startActivity
        // calls that pass it as the context.
        overridePendingTransition(R.anim.next_enter_tran_default, R.anim.next_exit_tran_default);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Bridge.saveInstanceState(this, bundle);

        // Written on every state save so that the TopicClient survives the process being killed;
        // App.readTopicCache reads and deletes it on the next start.
        SharedPrefUtil.getInstance().write("TOPICCLIENTCACHEKEY", TopicClient.getInstance());
    }


}
