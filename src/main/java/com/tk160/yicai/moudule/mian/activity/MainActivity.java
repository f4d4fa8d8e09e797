/*
 * Builds the home screen. initView places a StoreFragment in fl_main and sends nine text buttons
 * to one click handler, which picks a destination by view id. Seven destinations go through
 * App.startActivity, which checks for a stored token first. Sign-in and offline papers open
 * directly with startActivity.
 */
package com.tk160.yicai.moudule.mian.activity;

import android.content.Intent;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.moudule.learning.activity.LearningRecordActivity;
import com.tk160.yicai.moudule.mine.activity.ClassNotesActivity;
import com.tk160.yicai.moudule.mine.activity.GoldManagementActivity;
import com.tk160.yicai.moudule.mine.activity.MyLibraryActivity;
import com.tk160.yicai.moudule.mine.activity.MyOrderActivity;
import com.tk160.yicai.moudule.problem.MyCourseActivity;
import com.tk160.yicai.moudule.problem.OfflineQuestionActivity;
import com.tk160.yicai.moudule.store.fragment.StoreFragment;
import com.tk160.yicai.topic.view.TopicRecordActivity;

/**
 * The launcher: the mall home (StoreFragment) above one bar of text buttons for the screens that
 * nothing else opens. Screens that need an account go through App.startActivity, which opens
 * LoginActivity instead while no token is stored.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // After a re-creation the fragment manager has already restored the StoreFragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main) == null) {
            // commit is asynchronous, so the fragment is attached after initView returns rather
            // than during it.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new StoreFragment()).commit();
        }
        findViewById(R.id.tv_main_login).setOnClickListener(this);
        findViewById(R.id.tv_main_topic_record).setOnClickListener(this);
        findViewById(R.id.tv_main_offline).setOnClickListener(this);
        findViewById(R.id.tv_main_course).setOnClickListener(this);
        findViewById(R.id.tv_main_learning).setOnClickListener(this);
        findViewById(R.id.tv_main_order).setOnClickListener(this);
        findViewById(R.id.tv_main_library).setOnClickListener(this);
        findViewById(R.id.tv_main_gold).setOnClickListener(this);
        findViewById(R.id.tv_main_notes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_login:
                // Opened directly, without the token check, so the sign-in screen shows whether or
                // not a session exists.
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.tv_main_topic_record:
                App.startActivity(mContext, new Intent(mContext, TopicRecordActivity.class));
                break;
            case R.id.tv_main_offline:
                // Offline papers live in the local database, so no account is needed.
                startActivity(new Intent(mContext, OfflineQuestionActivity.class));
                break;
            case R.id.tv_main_course:
                App.startActivity(mContext, new Intent(mContext, MyCourseActivity.class));
                break;
            case R.id.tv_main_learning:
                App.startActivity(mContext, new Intent(mContext, LearningRecordActivity.class));
                break;
            case R.id.tv_main_order:
                // Index 0 selects the first tab, 全部, in MyOrderActivity.
                App.startActivity(mContext, new Intent(mContext, MyOrderActivity.class).putExtra("index", 0));
                break;
            case R.id.tv_main_library:
                App.startActivity(mContext, new Intent(mContext, MyLibraryActivity.class));
                break;
            case R.id.tv_main_gold:
                App.startActivity(mContext, new Intent(mContext, GoldManagementActivity.class));
                break;
            case R.id.tv_main_notes:
                App.startActivity(mContext, new Intent(mContext, ClassNotesActivity.class));
                break;
            default:
                break;
        }
    }
}
