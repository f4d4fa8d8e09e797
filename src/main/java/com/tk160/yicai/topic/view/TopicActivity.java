/*
 * Runs a question-answering screen over the question list held by the TopicClient singleton, one
 * question per page of a CustomViewPager. On create it uses the list already loaded or, when a url
 * is set and the list is empty, fetches it first. Page swipes, answer-sheet jumps and auto-advance
 * requests arriving as TopicEvent all end in setUi, which refreshes the counter, shared stem,
 * favourite label and navigation buttons. Submitting, leaving or the exam countdown running out
 * goes through showTopicDialog, then buildResult tallies the answered questions and submit posts
 * them to submit_url before TopicResultActivity is opened through a sticky event.
 */
package com.tk160.yicai.topic.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.event.TextSizeEvent;
import com.tk160.yicai.event.TopicResultEvent;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.problem.TopicResultActivity;
import com.tk160.yicai.topic.TopicUtil;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.topic.model.TopicBean;
import com.tk160.yicai.topic.model.TopicEvent;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.utlis.ProgressDialogUtil;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.utlis.TimeUtils;
import com.tk160.yicai.view.rich.RichText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * The view fields below are bound in initView and must be bound before onCreate calls initEvent
 * and initAdapter, which use them straight away.
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {
    private View              ivTopLeft;
    private TextView          tvTopName;
    private LinearLayout      llShareStem;
    private ScrollView        svContent;
    private RichText          tvPcontent;
    private TextView          tvOptType;
    private LinearLayout      llNumber;
    private TextView          tvShowSize;
    private TextView          tvSize;
    private CustomViewPager   pager;
    private LinearLayout      llBottom;
    private ImageButton       ibLeft;
    private LinearLayout      llSheet;
    private TextView          tvSheet;
    private LinearLayout      llCollection;
    private TextView          tvCollection;
    private LinearLayout      llSubmit;
    private ImageButton       ibRight;
    private TextView          tvTopicSet;
    private TextView          tvTopTime;
    private Dialog            topicDialog;
    private TopicPagerAdapter mAdapter;
    /**
     * When true, the back key opens the leave flow (showTopicDialog type 3), which saves answers
     * if submit_url is set; when false, back just closes. It is cleared when the manager's
     * isOldShowAnswer is false or when there are no questions.
     */
    private boolean           isShow   = true;
    private View              ll_bottom;
    private View              v_divice;
    /**
     * Empty means nothing is fetched and the list already in TopicClient is shown as is.
     */
    private String            url      = "";//拉取试题的链接
    /**
     * Empty means results are built and shown locally with no request; otherwise its value also
     * picks the answer JSON format in buildResult and the extra parameters in submit.
     */
    private String            submit_url = "";//提交试题的链接

    /**
     * Filled by getLocationOnScreen, so index 1 is the on-screen y of ll_bottom that is handed to
     * the pager as bottomY.
     */
    private int[] mBottomPos = new int[2];//viewpager高度变化取决于底部的位置

    /**
     * Only used to delay the auto-advance to the next page by 500 ms.
     */
    private static Handler handler = new Handler();

    /**
     * With isjumpPos set, moves to event.sheet, first rebuilding the adapter from the current list
     * when isResetAdapter is set. Otherwise it is an auto-advance request: the next page is shown
     * after 500 ms unless the current page is the last.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handEvent(TopicEvent event) {
        if (event.isjumpPos) {
            if (event.isResetAdapter) {
                mAdapter = new TopicPagerAdapter(getSupportFragmentManager(), TopicClient.getInstance().getTopic());
                pager.setOffscreenPageLimit(1);
                pager.setAdapter(mAdapter);
                pager.setCurrentItem(event.sheet);
                // Called directly because the page listener only runs setUi when the selected page
                // changes, so a rebuild that lands on the same index would otherwise leave the
                // header stale.
                setUi(event.sheet);
            } else {
                pager.setCurrentItem(event.sheet);
            }
        } else {
            // Example: with 10 questions and index 9 current, 9 equals 10 - 1 and no advance is
            // scheduled.
            if (pager.getCurrentItem() != TopicClient.getInstance().getTopic().size() - 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The index is read when the runnable runs, so a page the user moved to
                        // during the 500 ms is the one advanced from.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }, 500);
            }
        }
    }

    /**
     * Uses the default thread mode, so it runs on the thread that posted the TextSizeEvent and
     * re-applies the stored font scale to the content scroll view.
     */
    @Subscribe
    public void handTextSize(TextSizeEvent event) {
        TopicUtil.changeFontSize(svContent);
    }

    /**
     * Index 1 receives the on-screen y of v_divice, handed to the pager as topY.
     */
    private int[] mTopPos = new int[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second register of the same subscriber, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The previous size is reset to 1 so that the call at the end of onCreate scales from 1 to
        // the stored current size, which itself defaults to 1.
        SharedPrefUtil.getInstance().putFloat(TopicSetActivity.TOPIC_PROVIOUS_SIZE, 1);
        initIntent();
        initEvent();
        // An existing list is shown from page 0 without fetching; an empty list with no url also
        // goes to initAdapter, which then shows the no-questions state.
        if (TopicClient.getInstance().getTopic().size() > 0 || TextUtils.isEmpty(url)) {
            initAdapter(0);
        } else {
            initData();
        }
        TopicUtil.changeFontSize(svContent, 1, SharedPrefUtil.getInstance().getFloat(TopicSetActivity.TOPIC_CURRENT_SIZE, 1));
    }

    /**
     * Copies both links from TopicClient into fields, and turns off the leave dialog when the
     * manager says old answers are not shown.
     */
    private void initIntent() {
        url = TopicClient.getInstance().getUrl();
        submit_url = TopicClient.getInstance().getSubmit_url();
        if (!TopicClient.getInstance().getTopicManager().isOldShowAnswer()) {
            isShow = false;
        }
    }

    /**
     * Shows a loading dialog and posts TopicClient's parameters to url. Success stores the list in
     * TopicClient; onFinished then builds the pager at position, and because it also runs after an
     * error, the cleared list leads to the no-questions state.
     */
    private void initData() {
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在加载中...");
        HttpClient.getInstance().post(mContext, url, TopicClient.getInstance().getPam(), new BaseCallback<TopicBean>(TopicBean.class) {
            // Start page, 0 unless one of the two resume endpoints below sets it to the first
            // unanswered question.
            int position = 0;

            @Override
            public void onSuccess(TopicBean result) {
                List<ChapterHomeworkResult> data = result.getData().getList();
                TopicClient.getInstance().setTopic(data);
                // For these two list endpoints the record id is kept in TopicClient, where submit
                // reads it back as recordsId.
                if (url.equals("https://api.quiz.example/know/getItemsList") || url.equals("https://api.quiz.example/paper/itemsList")) {
                    TopicClient.getInstance().setRecordId(result.getData().getRecordsId());
                }
                if (url.equals("https://api.quiz.example/Know/getAllItemDedicat") || url.equals("https://api.quiz.example/Know/recordsItemsList")) {
                    position = TopicUtil.firstUnansweredIndex();
                }
            }

            @Override
            public void onError(String msg) {
                // Clearing TopicClient makes the following onFinished show the empty state instead
                // of an older list.
                TopicClient.getInstance().clear();
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
                // Runs after success and after error alike, so the loading dialog always closes
                // and the pager is always rebuilt from what TopicClient now holds.
                initAdapter(position);

            }
        });
    }


    /**
     * pos is the page to open. With no questions it shows the no-questions text and a count of 0
     * and disables the leave dialog; otherwise it keeps one page on each side alive, updates the
     * header and jumps to pos without animation.
     */
    private void initAdapter(int pos) {
        if (TopicClient.getInstance().getTopic().size() <= 0) {
            tvOptType.setText("暂无试题！");
            tvSize.setText("0");
            isShow = false;
        } else {
            mAdapter = new TopicPagerAdapter(getSupportFragmentManager(), TopicClient.getInstance().getTopic());
            pager.setOffscreenPageLimit(1);
            pager.setAdapter(mAdapter);
            setUi(pos);
            pager.setCurrentItem(pos, false);
        }
    }

    /**
     * The two position reads are posted so they run after the views are laid out, when
     * getLocationOnScreen returns real coordinates; the pager keeps them in topY and bottomY.
     */
    private void initEvent() {

        v_divice.post(new Runnable() {
            @Override
            public void run() {
                v_divice.getLocationOnScreen(mTopPos);
                pager.topY = mTopPos[1];

            }
        });

        ll_bottom.post(new Runnable() {
            @Override
            public void run() {
                ll_bottom.getLocationOnScreen(mBottomPos);
                pager.bottomY = mBottomPos[1];

            }
        });
        // Every page selection, by swipe, button or jump, refreshes the header and buttons for the
        // new index.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //试卷倒计时
        if (!TopicClient.getInstance().getTopicManager().ismManner() && "https://api.quiz.example/paper/itemsList".equals(url)) {
            // The timer value is taken as minutes and parsed with Long.parseLong, which throws on
            // non-numeric text. Example: "90" gives 90 * 60 * 1000 = 5,400,000 ms, counted down a
            // second at a time.
            long mtimer = Long.parseLong(TopicClient.getInstance().getmTimer());
            time = mtimer * 60 * 1000;
            mTimer = new TopicTimer(time, 1000);
            mTimer.start();
        }
    }


    /**
     * Unregisters from EventBus and cancels the countdown so that neither touches the views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        topicDialog = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_activity;
    }

    @Override
    protected void initView() {

        v_divice = this.findViewById(R.id.v_device);
        ll_bottom = this.findViewById(R.id.ll_bottom);
        ivTopLeft = findViewById(R.id.iv_top_left);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        llShareStem = (LinearLayout) findViewById(R.id.ll_share_stem);
        svContent = (ScrollView) findViewById(R.id.sv_content);
        tvPcontent = (RichText) findViewById(R.id.tv_pcontent);
        tvOptType = (TextView) findViewById(R.id.tv_opt_type);
        llNumber = (LinearLayout) findViewById(R.id.ll_number);
        tvShowSize = (TextView) findViewById(R.id.tv_show_size);
        tvSize = (TextView) findViewById(R.id.tv_size);
        pager = (CustomViewPager) findViewById(R.id.pager);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ibLeft = (ImageButton) findViewById(R.id.ib_left);
        llSheet = (LinearLayout) findViewById(R.id.ll_sheet);
        tvSheet = (TextView) findViewById(R.id.tv_sheet);
        llCollection = (LinearLayout) findViewById(R.id.ll_collection);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        llSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        ibRight = (ImageButton) findViewById(R.id.ib_right);
        tvTopicSet = (TextView) findViewById(R.id.tv_topic_set);
        tvTopicSet.setOnClickListener(this);
        ivTopLeft.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvSheet.setOnClickListener(this);
        // With neither link set, the favourites control is hidden.
        if (TextUtils.isEmpty(TopicClient.getInstance().getUrl()) && TextUtils.isEmpty(TopicClient.getInstance().getSubmit_url())) {
            llCollection.setVisibility(View.GONE);
        }
    }

    /**
     * Back arrow goes through onBackPressed; the side buttons move one page but stop at the first
     * and last index; the sheet button opens NewTopicSheetActivity with the current index; the set
     * button opens TopicSetActivity.
     */
    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            onBackPressed();
        } else if (v == ibLeft) {
            if (pager.getCurrentItem() != 0) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        } else if (v == ibRight) {
            if (pager.getCurrentItem() != TopicClient.getInstance().getTopic().size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        } else if (v == llSubmit) {
            showTopicDialog(1);
        } else if (v == tvCollection) {
            // The size check comes first so that get is never called on an empty list.
            if (TopicClient.getInstance().getTopic().size() > 0 && TopicClient.getInstance().getTopic().get(pager.getCurrentItem()) != null) {
                collectionTopic(pager.getCurrentItem());
            } else {
                AppToast.showToast("暂无试题！");
            }

        } else if (v == tvSheet) {
            NewTopicSheetActivity.startAction(mContext, pager.getCurrentItem());
        } else if (v == tvTopicSet) {
            TopicSetActivity.startAction(mContext);
        }
    }

    /**
     * type is 1 for a manual submit, 2 when the exam time is up and 3 for leaving. Type 3 never
     * shows the dialog: it saves with status 0, which closes the screen, or just closes when there
     * is no submit_url. The dialog is created once and reused, with texts and listeners set again
     * on each call.
     */
    private void showTopicDialog(final int type) {
        if (type == 3) {
            if (!TextUtils.isEmpty(submit_url)) {
                submit(0, buildResult());
            } else {
                TopicActivity.this.finish();
            }
        } else {
            if (topicDialog == null) {
                topicDialog = new Dialog(TopicActivity.this, R.style.SelectPhotoDialogTheme);
                topicDialog.setContentView(R.layout.chapter_dialog);
            }
            TextView title = (TextView) topicDialog.findViewById(R.id.tv_title);
            TextView content = (TextView) topicDialog.findViewById(R.id.tv_content);
            switch (type) {
                case 1:
                    title.setText("确定提交");
                    content.setText("您要提交本次答题吗？");
                    break;
                case 2:
                    title.setText("确定提交");
                    content.setText("您的考试时间结束,是否提交试卷?");
                    break;
                case 3:
                    title.setText("确定离开");
                    content.setText("答题未完成，您确定要离开本次答题吗？");
                    break;
            }
            Button confirm_btn = (Button) topicDialog.findViewById(R.id.tv_sure);
            Button cancel_btn = (Button) topicDialog.findViewById(R.id.tv_cancle);
            switch (type) {
                case 1:
                    confirm_btn.setText("提交");
                    cancel_btn.setText("取消");
                    break;
                case 2:
                    confirm_btn.setText("提交");
                    cancel_btn.setText("退出");
                    break;
                case 3:
                    confirm_btn.setText("确定");
                    cancel_btn.setText("取消");
                    break;
            }
            // Confirm on types 1 and 2 saves with status 1 when submit_url is set; otherwise the
            // result is posted as a sticky event and the result screen opened locally. buildResult
            // runs once in each branch because it clears the answers it counts.
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (type) {
                        case 1:
                            if (!TextUtils.isEmpty(submit_url)) {
                                submit(1, buildResult());
                            } else {
                                EventBus.getDefault().postSticky(buildResult());
                                TopicActivity.this.startActivity(new Intent(TopicActivity.this.mContext, TopicResultActivity.class));
                                topicDialog.dismiss();
                                TopicActivity.this.finish();
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(submit_url)) {
                                submit(1, buildResult());
                            } else {
                                EventBus.getDefault().postSticky(buildResult());
                                TopicActivity.this.startActivity(new Intent(TopicActivity.this.mContext, TopicResultActivity.class));
                                topicDialog.dismiss();
                                TopicActivity.this.finish();
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(submit_url)) {
                                submit(0, buildResult());
                            } else {
                                topicDialog.dismiss();
                                TopicActivity.this.finish();
                            }
                            break;
                    }
                }
            });
            // Cancel on type 2 closes the dialog and, when submit_url is set, saves with status 0,
            // which closes the screen; without submit_url the screen stays open.
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (type) {
                        case 1:
                            topicDialog.dismiss();
                            break;
                        case 2:
                            topicDialog.dismiss();
                            if (!TextUtils.isEmpty(submit_url)) {
                                submit(0, buildResult());
                            }
                            break;
                        case 3:
                            topicDialog.dismiss();
                            break;
                    }
                }
            });
            // Outside touches cannot dismiss the dialog, so it closes through its buttons or the
            // back key.
            topicDialog.setCanceledOnTouchOutside(false);
            topicDialog.show();
        }
    }

    /**
     * Sends the question at pos with the user's answer to the favourites endpoint. A data value of
     * 0 means it was removed, any other value means it was added, and is_favorites is set to
     * match. The label is refreshed in onFinished only when data was present.
     */
    private void collectionTopic(final int pos) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("subjectId", TopicClient.getInstance().getmSubjectId());
        pam.put("itemId", TopicClient.getInstance().getTopic().get(pos).getItem_id());
        pam.put("pid", TopicClient.getInstance().getTopic().get(pos).getPid());
        pam.put("type", TopicClient.getInstance().getTopic().get(pos).getType());
        pam.put("mainType", TopicClient.getInstance().getTopic().get(pos).getMain_type());
        pam.put("userAnswer", TopicClient.getInstance().getTopic().get(pos).getU_answer());
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/Items/favorites", pam, new BaseCallback<String>(String.class) {
            private boolean res = false;

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without data shows no toast and leaves the flag unchanged; a reply
                    // that is not JSON shows the failure toast.
                    if (obj.has("data")) {
                        res = true;
                        if (obj.getInt("data") == 0) {
                            AppToast.showToast("取消收藏成功！");
                            TopicClient.getInstance().getTopic().get(pos).setIs_favorites("0");
                        } else {
                            AppToast.showToast("收藏成功！");
                            TopicClient.getInstance().getTopic().get(pos).setIs_favorites("1");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppToast.showToast("收藏失败");
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast("收藏失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                if (res) {
                    setUi(pos);
                }
            }
        });
    }

    /**
     * Countdown for timed papers; null when no countdown was started or after onDestroy.
     */
    private TopicTimer mTimer;
    /**
     * Remaining exam time in ms, set to the full duration when the countdown starts and lowered by
     * 1000 on each tick; it stays 0 when no countdown ran.
     */
    private long       time;
    /** The questions whose answers the last buildResult moved into their last_* fields. */
    private List<ChapterHomeworkResult> sent = new ArrayList<>();

    /**
     * Builds the result summary and the answerData JSON array from every answered question. Side
     * effect: each answered question is moved into its last_* fields and its current answer is
     * cleared (those questions are kept in sent). A second call therefore counts 0 answered, so
     * call it once per submit.
     */
    private TopicResultEvent buildResult() {
        // Wrong answers collected here are stored as TopicClient's backup list once the loop ends.
        List<ChapterHomeworkResult> wrong = new ArrayList<>();
        StringBuilder data = new StringBuilder("[");
        int error = 0;
        int total = 0;
        int user_time = 0;
        double score = 0;
        int totaldan = 0, danerror = 0;
        int totaldou = 0, douerror = 0;
        int totalbudin = 0, budinerror = 0;
        int totalpan = 0, panerror = 0;
        int totalwen = 0, wenerror = 0;
        int totalgxtg = 0, gxtgerror = 0;
        int totalgxda = 0, gxdaerror = 0;
        boolean isShowScore = false;
        // Seconds spent, only for the paper save endpoint with a timer value. Example: "90"
        // minutes with 5,000,000 ms left gives (5,400,000 - 5,000,000) / 1000 = 400. If no
        // countdown ran, time is 0 and the full 5,400 seconds are reported.
        if ("https://api.quiz.example/paper/savePaperRecords".equals(submit_url) && !TextUtils.isEmpty(TopicClient.getInstance().getmTimer())) {
            user_time = (int) (Long.valueOf(TopicClient.getInstance().getmTimer()) * 60 * 1000 - time) / 1000;
        }
        List<ChapterHomeworkResult> res = TopicClient.getInstance().getTopic();
        sent.clear();
        for (int i = 0; i < res.size(); i++) {//清除上次解析
            res.get(i).setIsAnalysis(false);
            res.get(i).setIsreadHis(false);
            // In continue mode an unanswered question that has a last answer gets it back as its
            // current answer, score and correctness, so it is counted and sent again.
            if (TopicClient.getInstance().getTopicManager().ismContinue()) {//未做答，获取上次答题
                if (!res.get(i).isU_status() && !TextUtils.isEmpty(res.get(i).getLast_answer())) {
                    res.get(i).setU_status(true);
                    res.get(i).setU_answer(res.get(i).getLast_answer());
                    res.get(i).setU_score(res.get(i).getUser_score());
                    res.get(i).setCorrect(res.get(i).getIs_right() == 1);
                }
            }
            if (res.get(i).isU_status()) {
                total++;
                sent.add(res.get(i));
                // Main types 6 and 7 are counted only in their own totals, never by type; types
                // outside 1 to 5 count only in total.
                if (6 == res.get(i).getMain_type()) {
                    totalgxtg++;
                } else if (7 == res.get(i).getMain_type()) {
                    totalgxda++;
                } else {
                    switch (res.get(i).getType()) {
                        case 1:
                            totaldan++;
                            break;
                        case 2:
                            totaldou++;
                            break;
                        case 3:
                            totalbudin++;
                            break;
                        case 4:
                            totalpan++;
                            break;
                        case 5:
                            totalwen++;
                            break;
                    }
                }
                if (!res.get(i).isCorrect()) {
                    error++;
                    wrong.add(res.get(i));
                    if (6 == res.get(i).getMain_type()) {
                        gxtgerror++;
                    } else if (7 == res.get(i).getMain_type()) {
                        gxdaerror++;
                    } else {
                        switch (res.get(i).getType()) {
                            case 1:
                                danerror++;
                                break;
                            case 2:
                                douerror++;
                                break;
                            case 3:
                                budinerror++;
                                break;
                            case 4:
                                panerror++;
                                break;
                            case 5:
                                wenerror++;
                                break;
                        }
                    }
                }
                // u_score is parsed with Double.valueOf, which throws on non-numeric text.
                score += (Double.valueOf(res.get(i).getU_score()));
                if (!TextUtils.isEmpty(submit_url)) {
                    // The JSON form of each answered question depends on submit_url; isShowScore
                    // ends true only for the paper save endpoint. Any other address adds no
                    // entries, and with no answered question isShowScore stays false.
                    switch (submit_url) {
                        case "https://api.quiz.example/know/saveRecords":
                            isShowScore = false;
                            data.append(res.get(i).toKnowRecordJson()).append(",");
                            break;
                        case "https://api.quiz.example/paper/savePaperRecords":
                            isShowScore = true;
                            data.append(res.get(i).toPaperRecordJson()).append(",");
                            break;
                        case "https://api.quiz.example/Know/saveErrRecords":
                        case "https://api.quiz.example/Paper/saveErrRecords":
                            isShowScore = false;
                            data.append(res.get(i).toErrRecordJson()).append(",");
                            break;
                    }
                }
                res.get(i).setUser_score(res.get(i).getU_score());
                res.get(i).setLast_answer(res.get(i).getU_answer());
                res.get(i).setIs_right(res.get(i).isCorrect() ? 1 : 0);
                res.get(i).setU_status(false);
                res.get(i).setU_score("0");
                res.get(i).setU_answer(null);
            }
        }
        // The trailing comma becomes the closing bracket. Example: "[a,b," becomes "[a,b]"; with
        // nothing appended the result is "[]".
        if (data.length() > 1) {
            data.replace(data.length() - 1, data.length(), "]");
        } else {
            data.append("]");
        }
        TopicClient.getInstance().setBackUpTopic(wrong);
        LogUtil.d("总错题数" + error
                + "\n总做题数" + total
                + "\n耗费时间" + user_time
                + "\n得分" + score
                + "\n待提交json字符串" + data.toString() + "\n");
        // section is always the inverse of showScore.
        return new TopicResultEvent().setSection(!isShowScore).
                setShowScore(isShowScore).
                setTotal(total).setError(error).setScore(score).setUser_time(user_time).
                setTotaldan(totaldan).setTotaldou(totaldou).setTotalbudin(totalbudin).
                setTotalpan(totalpan).setTotalwen(totalwen).setTotalgxtg(totalgxtg).
                setTotalgxda(totalgxda).setDanerror(danerror).setDouerror(douerror).
                setBudinerror(budinerror).setPanerror(panerror).setWenerror(wenerror).
                setGxtgerror(gxtgerror).setGxdaerror(gxdaerror).setData(data.toString());
    }

    /**
     * status 0 saves and closes, also when saving fails. Status 1 saves, then opens the result
     * screen with event; a failed save shows its error and keeps the answers and the screen.
     */
    private void submit(final int status, final TopicResultEvent event) {
        // The progress dialog opens before either path, and each path stops it.
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在保存中...");
        if (topicDialog != null && topicDialog.isShowing()) {
            topicDialog.dismiss();
        }
        // With nothing answered no request is sent: status 0 closes, status 1 still opens the
        // result screen with the zero counts.
        if (event.total == 0) {
            ProgressDialogUtil.getInstance().stopLoad();
            if (status == 0) {
                finish();
            } else if (status == 1) {
                EventBus.getDefault().postSticky(event);
                startActivity(new Intent(mContext, TopicResultActivity.class));
                finish();
            }
        } else {
            // All endpoints get token and answerData. The knowledge save always sends status 0
            // whatever status is passed; the paper save sends the given status plus score and
            // seconds used; the two error-record endpoints get nothing more.
            Map<String, Object> pam = new HashMap<>();
            pam.put("token", App.getToken());
            pam.put("answerData", event.getData());
            if (!TextUtils.isEmpty(submit_url)) {
                switch (submit_url) {
                    case "https://api.quiz.example/know/saveRecords":
                        pam.put("recordsId", TopicClient.getInstance().getRecordId());
                        pam.put("answerData", event.getData());
                        pam.put("status", 0);
                        break;
                    case "https://api.quiz.example/paper/savePaperRecords":
                        pam.put("recordsId", TopicClient.getInstance().getRecordId());
                        pam.put("answerData", event.getData());
                        pam.put("status", status);
                        pam.put("score", event.getScore());
                        pam.put("useTime", event.getUser_time());
                        break;
                    case "https://api.quiz.example/Know/saveErrRecords":
                    case "https://api.quiz.example/Paper/saveErrRecords":
                        break;
                }
            }
            HttpClient.getInstance().post(mContext, submit_url, pam, new BaseCallback<CommonBean>(CommonBean.class) {
                // Set only by onSuccess and read in onFinished, which runs after success or error
                // and decides whether the result screen opens.
                private boolean saved = false;

                @Override
                public void onSuccess(CommonBean result) {
                    saved = true;
                }

                @Override
                public void onError(String msg) {
                    // The answers go back to their questions, so that submitting again sends them.
                    for (ChapterHomeworkResult q : sent) {
                        q.setU_status(true);
                        q.setU_answer(q.getLast_answer());
                        q.setU_score(q.getUser_score());
                        q.setCorrect(q.getIs_right() == 1);
                    }
                    AppToast.showToast("保存失败：" + msg);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                    // Leaving (status 0) closes the screen even when saving failed. The result
                    // (status 1) is shown only once the answers are saved; until then the screen
                    // stays open for another submit.
                    ProgressDialogUtil.getInstance().stopLoad();
                    if (status == 0) {
                        finish();
                    } else if (status == 1 && saved) {
                        EventBus.getDefault().postSticky(event);
                        startActivity(new Intent(mContext, TopicResultActivity.class));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * pos must be a valid index into TopicClient's list, as it is read with get. The shared stem
     * is shown for a question with a pid other than 0 unless its main type is 7; otherwise the
     * stem area is hidden and the content scrolled to the top.
     */
    @SuppressLint("SetTextI18n")
    private void setUi(int pos) {
        pager.resetHeight(pos);
        ChapterHomeworkResult chapt = TopicClient.getInstance().getTopic().get(pos);
        tvOptType.setText(chapt.getType_name());
        if (chapt.getPid() != 0 && chapt.getMain_type() != 7) {
            llShareStem.setVisibility(View.VISIBLE);
            tvPcontent.setVisibility(View.VISIBLE);
            tvPcontent.setRichText(chapt.getMain_title());
        } else {
            llShareStem.setVisibility(View.GONE);
            svContent.scrollTo(0, 0);
        }
        // The counter shows a 1-based position, so index 0 reads as 1.
        tvShowSize.setText((pos + 1) + "");
        tvSize.setText(String.valueOf(TopicClient.getInstance().getTopic().size()));
        tvCollection.setText("1".equals(chapt.getIs_favorites()) ? "已收藏" : "未收藏");
        // Middle pages show both arrows and hide submit. For a single question, index 0 is both
        // first and last, so both blocks below run and the last-page rule sets the right arrow and
        // submit.
        if (pos > 0 && pos < TopicClient.getInstance().getTopic().size() - 1) {
            llSubmit.setVisibility(View.GONE);
            ibLeft.setVisibility(View.VISIBLE);
            ibRight.setVisibility(View.VISIBLE);
        } else {
            if (pos == 0) {
                ibLeft.setVisibility(View.INVISIBLE);
                llSubmit.setVisibility(View.GONE);
                ibRight.setVisibility(View.VISIBLE);
            }
            if (pos == TopicClient.getInstance().getTopic().size() - 1) {//最后一个
                // In continue mode without old answers the last page hides the right arrow but
                // leaves submit hidden; in every other case submit replaces the right arrow.
                if (TopicClient.getInstance().getTopicManager().ismContinue() && !TopicClient.getInstance().getTopicManager().isOldShowAnswer()) {
                    ibRight.setVisibility(View.INVISIBLE);
                } else {
                    ibRight.setVisibility(View.GONE);
                    llSubmit.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Gives callers outside the activity access to the pager.
     */
    public CustomViewPager getViewPager() {
        return pager;
    }

    /**
     * Goes through the leave flow while isShow is set, otherwise closes at once.
     */
    @Override
    public void onBackPressed() {
        if (isShow) {
            showTopicDialog(3);
        } else {
            finish();
        }
    }

    /**
     * Exam countdown. It keeps its own count in time, which buildResult uses for the seconds spent.
     */
    public class TopicTimer extends CountDownTimer {

        public TopicTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A tick that arrives while the activity is finishing cancels the countdown instead of
            // updating the view.
            if (TopicActivity.this.isFinishing() && mTimer != null) {
                mTimer.cancel();
            } else {
                // The displayed time comes from the time field, not from millisUntilFinished, so
                // buildResult and the title show the same count.
                time -= 1000;
                tvTopName.setText(TimeUtils.getTime(time));
            }

        }

        @Override
        public void onFinish() {
            // When time runs out, the time-up dialog (type 2) opens unless the activity is already
            // closing.
            if (!TopicActivity.this.isFinishing()) {
                showTopicDialog(2);
            }
        }

    }

}
