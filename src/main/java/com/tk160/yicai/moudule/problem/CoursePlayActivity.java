/*
 * Plays one lesson of a course in an embedded video view and lists the course's lessons under it.
 * The caller hands over the course through a sticky EventBus post. Registering in onCreate fills
 * pos, data and event before initEvent and refreshUi read them. On pause, the lesson id, url, logo
 * flag and play time go to shared preferences. The next onStart uses them once to resume, and
 * otherwise plays data[pos] from its learned duration. Progress is reported to the server and to
 * the local lesson table when the user switches lessons, moves to the next one or leaves.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.CourseTableAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.dao.db.LessonDao;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.entity.LessonsBean;
import com.tk160.yicai.event.CoursePlayEvent;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.learning.FullscreenActivity;
import com.tk160.yicai.moudule.mine.activity.AddNotesActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.DisplayUtil;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.Vlc.MyMediaControllerSmall;
import com.tk160.yicai.view.Vlc.MyRelativeLayout;
import com.tk160.yicai.view.Vlc.MyVlcVideoView;
import com.yyl.videolist.listeners.UiControl;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class CoursePlayActivity extends BaseActivity implements UiControl, MyMediaControllerSmall.FullScreenCallback {

    private View ibBack;
    private ImageView ivLogo;
    private LinearLayout llTitle, llCourseTable;
    private TextView tvTitle;
    private TextView tvSpeaker;
    private TextView tvClassHourr;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvCourseTable;
    private TextView tvAddNote;
    private MyVlcVideoView vlcVideo;
    private RelativeLayout rl_top;
    private MyRelativeLayout mrlVideo;// 用来控制region


    private String mVideoUrl = "";// 初始播放
    private String lessonId;
    private String lessonIsChaosw;
    /**
     * Start position handed to the player, in milliseconds; server learned durations are seconds
     * and are multiplied by 1000 when read.
     */
    private long progress = 0;

    /**
     * Index into data of the lesson now playing; it is also the row the adapter highlights.
     */
    private int pos;

    private CourseTableAdapter mAdapter;

    /**
     * Sticky event that supplied the course; later read for the purchase flag, names and lesson
     * count.
     */
    private CoursePlayEvent event;

    private ScheduledExecutorService executorService = new ScheduledThreadPoolExecutor(
            1,
            new BasicThreadFactory.Builder().namingPattern("example-schedule-pool-%d").daemon(true)
                    .build());

    /**
     * Lessons copied from the event; the adapter is built on this same list, so changes to it show
     * in the table.
     */
    private List<LessonsBean> data = new ArrayList<>();

    /**
     * The event is posted sticky before the start, so it is still held when the new instance
     * registers in onCreate.
     */
    public static void startAction(CoursePlayEvent event, Context context) {
        EventBus.getDefault().postSticky(event);
        context.startActivity(new Intent(context, CoursePlayActivity.class));
    }

    /**
     * Runs on the main thread when registration delivers the sticky event; it must run before
     * initEvent, which builds the adapter from pos and data.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void handEvent(CoursePlayEvent event) {
        pos = event.getPos();
        data.addAll(event.getData());
        this.event = event;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the sticky event already posted, registering here delivers it, so pos, data and
        // event are set before the UI setup below uses them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 清除本地数据
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONID", null);
        // Blanking the saved lesson id makes the first onStart take the branch that plays
        // data[pos], not a session left by an earlier visit.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONURL", null);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONISCHAOSW", "1");
        SharedPrefUtil.getInstance().putLong("com.tk160.yicaiLESSONPROGROSS", 0);

        // Must run before onStart, because initplay calls mAdapter.setCurrentPos in its fallback
        // branch.
        initEvent();
        refreshUi();

    }

    @Override
    protected void onStart() {
        // Runs on every start, including the return from the fullscreen or notes screens, so
        // playback restarts each time.
        initplay();
        super.onStart();
    }

    // 初始播放
    private void initplay() {
        // A non-empty saved id means onPause stored a session. It is replayed once, and the keys
        // are cleared afterwards so the following start falls back to data[pos].
        if (!TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONID"))) {
            lessonId = SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONID");
            mVideoUrl = SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONURL");
            lessonIsChaosw = SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONISCHAOSW", "1");
            progress = SharedPrefUtil.getInstance().getLong("com.tk160.yicaiLESSONPROGROSS", 0);
            // A resumed session always comes back in portrait with the window fullscreen flag
            // removed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            playVideo(mVideoUrl, progress, lessonIsChaosw);
            SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONID", null);
            SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONURL", null);
            SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONISCHAOSW", null);
            SharedPrefUtil.getInstance().putLong("com.tk160.yicaiLESSONPROGROSS", 0);
        } else {
            Log.d(TAG, "initplay: ");
            // Fallback: highlight the row and play the lesson from its learned duration, e.g. "90"
            // gives progress 90000 ms; an empty duration starts at 0.
            mAdapter.setCurrentPos(pos);
            lessonId = data.get(pos).getId();
            mVideoUrl = data.get(pos).getVideo();
            lessonIsChaosw = data.get(pos).getIs_chaosw();
            progress = TextUtils.isEmpty(data.get(pos).getLearned_duration()) ? 0 : Long.parseLong(data.get(pos).getLearned_duration()) * 1000;
            playVideo(mVideoUrl, progress, lessonIsChaosw);
        }
    }

    /**
     * The class-hour label counts the lessons in the event's list.
     */
    private void refreshUi() {
        tvAddNote.setVisibility(event.isBuy() ? View.VISIBLE : View.GONE);
        tvTitle.setText("" + event.getClassName());
        tvSpeaker.setText("主讲人：" + event.getTeacherName());
        tvClassHourr.setText("课时：" + event.getData().size());
    }

    private void initEvent() {
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setEnableLoadMore(false);

        // pos is the initial highlighted row and the purchase flag lets the adapter render locked
        // lessons differently.
        mAdapter = new CourseTableAdapter(mContext, R.layout.course_table_item, pos, event.isBuy(), data);
        rvCourseTable.setLayoutManager(new LinearLayoutManager(mContext));
        rvCourseTable.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the lesson already playing does nothing.
                if (pos != position) {
                    // Without a purchase only lessons whose free flag is "1" may be opened.
                    if (!event.isBuy() && !"1".equals(data.get(position).getIs_free())) {
                        AppToast.showToast("请购买后进入我的课程观看！");
                        return;
                    }
                    // Progress is sent before pos changes, because upLearnProgress reports
                    // lessonId and the player's current time for the outgoing lesson.
                    upLearnProgress(true);
                    pos = position;
                    initplay();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNotesActivity.startAction(lessonId, mContext);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.course_play_activity;
    }

    @Override
    protected void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ibBack = findViewById(R.id.ib_back);
        tvAddNote = (TextView) findViewById(R.id.tv_add_note);

        mrlVideo = (MyRelativeLayout) findViewById(R.id.mrl_video);

        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSpeaker = (TextView) findViewById(R.id.tv_speaker);
        tvClassHourr = (TextView) findViewById(R.id.tv_class_hour);
        llCourseTable = (LinearLayout) findViewById(R.id.ll_course_table);

        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvCourseTable = (RecyclerView) findViewById(R.id.rv_course_table);

        vlcVideo = (MyVlcVideoView) findViewById(R.id.vlc_video);
        vlcVideo.onAttached(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The check uses the requested orientation, not newConfig. Landscape hides the title bar,
        // info and table and sizes the video to the full screen; any other value restores the
        // 200dp portrait height.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            rl_top.setVisibility(View.GONE);
            llTitle.setVisibility(View.GONE);
            llCourseTable.setVisibility(View.GONE);
            mrlVideo.setSize(DisplayUtil.getScreenWidth(this), DisplayUtil.getScreenHeight(this));
            vlcVideo.setVideoSize(DisplayUtil.getScreenWidth(this), DisplayUtil.getScreenHeight(this));
        } else {
            rl_top.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.VISIBLE);
            llCourseTable.setVisibility(View.VISIBLE);

            mrlVideo.setSize(DisplayUtil.getScreenWidth(this), DisplayUtil.dip2px(this, 200));
            vlcVideo.setVideoSize(DisplayUtil.getScreenWidth(this), DisplayUtil.dip2px(this, 200));
        }

    }

    @Override
    public void onPause() {
        // 记录本地数据，恢复后继续播放
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONID", lessonId);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONURL", mVideoUrl);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONISCHAOSW", lessonIsChaosw);
        // Play time is saved in the same milliseconds unit that initplay passes back to playVideo.
        SharedPrefUtil.getInstance().putLong("com.tk160.yicaiLESSONPROGROSS", vlcVideo.getPlayTime());

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first; only when it returns false is progress
        // reported and the activity closed.
        if (!vlcVideo.onBackPressed(this)) {
            upLearnProgress(true);
            super.onBackPressed();
        }
    }

    @Override
    public void realBack() {

    }

    @Override
    public void ToFullScreen() {// 全屏回调
        // The current position is stored on the bean in seconds so the fullscreen screen receives
        // it with the lesson extra.
        data.get(pos).setLearned_duration(String.valueOf(vlcVideo.getPlayTime() / 1000));
        startActivity(new Intent(this, FullscreenActivity.class).putExtra("data", data.get(pos)));
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Cleared after super.onDestroy so the activity holds no reference to the view afterwards.
        vlcVideo = null;
    }

    // 上传学习进度,状态改变时就上传一次
    private boolean upLearnProgress(boolean async) {
        Log.d(TAG, "upLearnProgress: ");
        if (event.isBuy() && !TextUtils.isEmpty(lessonId)) {
            // Less than one second played (e.g. 800 ms / 1000 = 0) sends nothing and returns
            // false.
            if (vlcVideo.getPlayTime() / 1000 == 0) {
                return false;
            }
            Map<String, Object> pam = new HashMap<>();
            pam.put("token", App.getToken());
            // e.g. a play time of 125400 ms is sent as 125.
            pam.put("learnedDuration", vlcVideo.getPlayTime() / 1000);
            pam.put("lessonId", lessonId);
            Log.d(TAG, "upLearnProgress: lessonId=" + lessonId + ", learnedDuration=" + pam.get("learnedDuration"));
            // 本地也要修改学习进度
            if (LessonDao.getInstance().has(lessonId)) {
                LessonsBean bean = LessonDao.getInstance().queryId(lessonId);
                bean.setLearned_duration(String.valueOf(vlcVideo.getPlayTime() / 1000));
                // Only the learned_duration column of the stored lesson row is written.
                LessonDao.getInstance().update(bean, "learned_duration");
            }


            if (async) {

                HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/learnProgress", pam, new BaseCallback<CommonBean>(CommonBean.class) {

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(CommonBean result) {
                        Log.d(TAG, "onSuccess: " + result);

                    }

                    @Override
                    public void onError(String msg) {
                        Log.d(TAG, "onError: " + msg);
                    }
                });
            } else {
                try {
                    String result = HttpClient.getInstance().postSync(mContext, "https://api.quiz.example/user/learnProgress", pam);
                    JSONObject object = new JSONObject(result);
                    // A response without a code field counts as failure.
                    if (object.has("code")) {
                        if (200 == object.getInt("code")) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    // 播放下一条
    public void playNext() {
        upLearnProgress(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // pos moves forward before any check. A purchased course plays any next lesson and shows a
        // toast past the end. An unbought course plays the next lesson only if it is free, and
        // otherwise nothing happens.
        pos++;
        if (event.isBuy()) {// 购买了，都可以看
            if (pos < data.size()) {
                initplay();
            } else {
                AppToast.showToast("该课程已经播放到底了");
                return;
            }
        } else {// 没有购买，只可以看下一个试看视频
            if (pos < data.size()) {
                if ("1".equals(data.get(pos).getIs_free())) {
                    initplay();
                }
            }
        }
    }

    @Override
    public void onBack() {
        // Moves to the next lesson only when no session saved by onPause is waiting to be resumed.
        if (TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONID"))) {
            playNext();
        }
    }

    private void playVideo(String url, long progress, String is_chaosw) {
        // The logo overlay is shown only when the flag is exactly "1".
        ivLogo.setVisibility("1".equals(is_chaosw) ? View.VISIBLE : View.GONE);
        vlcVideo.playVideo(url, progress);
    }
}
