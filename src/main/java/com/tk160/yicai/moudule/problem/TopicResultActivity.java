package com.tk160.yicai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.event.TopicResultEvent;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.AppToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Result of a question run, from the sticky TopicResultEvent that TopicActivity posts just before
 * starting this screen: the score (papers only), totals and errors by type, and the time used.
 * "查看解析" reopens the wrong questions of the run (TopicClient's backup list) in review mode.
 */
public class TopicResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvScore;
    private TextView tvTotal;
    private TextView tvTime;
    private TextView tvTypes;

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_result;
    }

    @Override
    protected void initView() {
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTypes = (TextView) findViewById(R.id.tv_types);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_analysis).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sticky event is delivered during register, after the views are bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void handEvent(TopicResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        tvScore.setVisibility(event.isShowScore() ? View.VISIBLE : View.GONE);
        tvScore.setText("得分：" + event.getScore() + "分");
        tvTotal.setText("共做 " + event.getTotal() + " 题，答对 " + (event.getTotal() - event.getError())
                + " 题，答错 " + event.getError() + " 题");
        tvTime.setVisibility(event.getUser_time() > 0 ? View.VISIBLE : View.GONE);
        tvTime.setText("用时：" + event.getUser_time() / 60 + "分" + event.getUser_time() % 60 + "秒");
        StringBuilder types = new StringBuilder();
        line(types, "单选题", event.getTotaldan(), event.getDanerror());
        line(types, "多选题", event.getTotaldou(), event.getDouerror());
        line(types, "不定项选择题", event.getTotalbudin(), event.getBudinerror());
        line(types, "判断题", event.getTotalpan(), event.getPanerror());
        line(types, "问答题", event.getTotalwen(), event.getWenerror());
        line(types, "共享题干题", event.getTotalgxtg(), event.getGxtgerror());
        line(types, "共享答案题", event.getTotalgxda(), event.getGxdaerror());
        tvTypes.setText(types.toString().trim());
    }

    /**
     * Adds one row per question type that was answered.
     */
    private void line(StringBuilder sb, String name, int total, int error) {
        if (total > 0) {
            sb.append(name).append("：共 ").append(total).append(" 题，错 ").append(error).append(" 题\n");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_analysis) {
            List<ChapterHomeworkResult> wrong = TopicClient.getInstance().getBackUpTopic();
            if (wrong == null || wrong.isEmpty()) {
                AppToast.showToast("没有错题");
                return;
            }
            // Review mode: the answers moved into last_* by TopicActivity are shown with the
            // analysis, nothing is fetched and nothing is submitted.
            TopicClient.getInstance().getTopicManager().setContinue(true).setOldShowAnswer(false);
            TopicClient.getInstance().setUrl(null);
            TopicClient.getInstance().setSubmit_url(null);
            TopicClient.getInstance().setTopic(new ArrayList<>(wrong));
            startActivity(new Intent(mContext, TopicActivity.class));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
