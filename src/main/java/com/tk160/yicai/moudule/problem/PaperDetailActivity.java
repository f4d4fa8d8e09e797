/*
 * Shows a paper's summary, three tabs (introduction, comments, exam records) and two buttons that
 * start the paper. onCreate copies the paper id from the shared TopicClient, registers the click
 * handlers, then requests the paper info. The reply fills the header text views and passes the
 * description to the first tab's PaperInfoFragment. Either start button writes the mode, fetch and
 * submit URLs and request parameters into TopicClient, clears it, opens TopicActivity and closes
 * this screen.
 */
package com.tk160.yicai.moudule.problem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.SearchTabLayoutAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.PaperInfoBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.utlis.SetTabLayout;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class PaperDetailActivity extends BaseActivity implements View.OnClickListener {
/**
 * Tab titles in the same order as mFragments; both arrays are passed to SearchTabLayoutAdapter.
 */
private String[] titles = {"试卷介绍","网友评论","考试记录"};
    private SearchTabLayoutAdapter mSearchTabLayoutAdapter;
    private View ivTopLeft;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvScore;
    private TextView tvItemNum;
    private TextView tvReference;
    private TabLayout tlTitle;
    private ViewPager pager;
    private LinearLayout llBottom;
    private TextView tvPracticeMode;
    private TextView tvExamMode;
    /**
     * The fragments are created together with the activity, so refreshUi can reach mFragments[0]
     * and hand it text even before its view exists.
     */
    private Fragment[] mFragments={new PaperInfoFragment(),new PaperCommentFragment(),new PaperRecordFragment()};
    private PaperInfoBean bean;
    private String paperId="";

    public String getPaperId() {
        return paperId;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_paper_detail;
    }

    @Override
    protected void initView() {
        llBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        tvPracticeMode = (TextView)findViewById(R.id.tv_practice_mode);
        tvExamMode = (TextView)findViewById(R.id.tv_exam_mode);
        ivTopLeft = findViewById(R.id.iv_top_left);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvTime = (TextView)findViewById(R.id.tv_time);
        tvScore = (TextView)findViewById(R.id.tv_score);
        tvItemNum = (TextView)findViewById(R.id.tv_item_num);
        tvReference = (TextView)findViewById(R.id.tv_reference);
        tlTitle = (TabLayout)findViewById(R.id.tl_title);
        pager = (ViewPager)findViewById(R.id.pager);
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            this.finish();
        }else if (v == tvExamMode) {//模拟考试
            // Exam mode sets manner false, so the recordsType read below is 2; practice mode sets
            // manner true and sends 1. The manager's setters return the manager, which is what
            // allows the chain.
            TopicClient.getInstance().getTopicManager().setContinue(false).setOldShowAnswer(true).setManner(false);
            Map<String, Object> par = new HashMap<>();
            par.put("token", App.getToken());
            par.put("paperId", TopicClient.getInstance().getCnID());
            par.put("productId", TopicClient.getInstance().getmProductId());
            par.put("subjectId", TopicClient.getInstance().getmSubjectId());
            // Read after setManner, so the value matches the mode just chosen.
            par.put("recordsType", TopicClient.getInstance().getTopicManager().ismManner() ? 1 : 2);
            TopicClient.getInstance().setUrl("https://api.quiz.example/paper/itemsList");
            TopicClient.getInstance().setSubmit_url("https://api.quiz.example/paper/savePaperRecords");
            TopicClient.getInstance().setPam(par);
            TopicClient.getInstance().clear();
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
            finish();
        }else if (v == tvPracticeMode) {//练习模式
            TopicClient.getInstance().getTopicManager().setContinue(false).setOldShowAnswer(true).setManner(true);
            Map<String, Object> par = new HashMap<>();
            par.put("token", App.getToken());
            par.put("paperId", TopicClient.getInstance().getCnID());
            par.put("productId", TopicClient.getInstance().getmProductId());
            par.put("subjectId", TopicClient.getInstance().getmSubjectId());
            par.put("recordsType", TopicClient.getInstance().getTopicManager().ismManner() ? 1 : 2);
            TopicClient.getInstance().setUrl("https://api.quiz.example/paper/itemsList");
            TopicClient.getInstance().setSubmit_url("https://api.quiz.example/paper/savePaperRecords");
            TopicClient.getInstance().setPam(par);
            TopicClient.getInstance().clear();
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run before initData, which posts paperId; in the reverse order the
        // request would carry the empty default.
        initIntent();
        initEvent();
        initData();
    }

    private void initIntent() {
        paperId=TopicClient.getInstance().getCnID();
    }
    private void initData() {
        Map<String, Object> pam=new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("paperId",paperId);
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/paper/info", pam, new BaseCallback<PaperInfoBean>(PaperInfoBean.class) {
            @Override
            public void onSuccess(PaperInfoBean result) {
                bean = result;
            }
            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }
            @Override
            public void onCancelled(Callback.CancelledException ex) {}
            @Override
            public void onFinished() {
                // Runs after success and after failure alike. After a failed request bean is still
                // null, so refreshUi shows the error text instead of the details.
                refreshUi();
            }
        });
    }
    @SuppressLint("SetTextI18n")
    private void refreshUi() {
        // A non-null bean means the info request succeeded. Its description also goes to the first
        // tab's PaperInfoFragment, which keeps the text if its view is not built yet and applies
        // it later in its own init.
        if (bean != null) {
            tvName.setText(bean.getData().getName());
            tvTime.setText("时长：" + bean.getData().getTime() + "分钟");
            tvScore.setText("总分：" + bean.getData().getScore() + "分");
            tvItemNum.setText("题数：" + bean.getData().getItem_num() + "题");
            tvReference.setText("参考：" + bean.getData().getUser_num() + "人");
            LogUtil.d("数据请求成功");
            ((PaperInfoFragment)mFragments[0]).setTvDesc(bean.getData().getDescription());
        }else {
            tvName.setText("加载试题详情失败！");
        }

    }
    private void initEvent() {
        ivTopLeft.setOnClickListener(this);
        tvPracticeMode.setOnClickListener(this);
        tvExamMode.setOnClickListener(this);
    }
    // load-viewpager
    private void initViewPager() {
        mSearchTabLayoutAdapter = new SearchTabLayoutAdapter(getSupportFragmentManager(), this, titles, mFragments);
        pager.setAdapter(mSearchTabLayoutAdapter);
        // With three pages, a limit of 2 keeps every tab's fragment alive once it has been
        // created.
        pager.setOffscreenPageLimit(2);
        tlTitle.setupWithViewPager(pager);
        // Posted so the indicator is adjusted after the TabLayout has laid out the tabs that
        // setupWithViewPager just created.
        tlTitle.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(tlTitle, 20, 20);
            }
        });
    }
}
