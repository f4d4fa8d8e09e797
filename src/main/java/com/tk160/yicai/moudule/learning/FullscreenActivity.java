/*
 * Plays one lesson video fullscreen and reports the watched time. Every onStart calls initPlay,
 * which resumes a lesson saved in four shared-preference keys if one is there, and otherwise plays
 * the serialized LessonsBean from the intent. onPause writes the lesson and play time to those
 * keys, and onCreate clears them so a new instance ignores old state. On back, upLearnProgress
 * posts the watched seconds and updates the local lesson record.
 */
package com.tk160.yicai.moudule.learning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.dao.db.LessonDao;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.entity.LessonsBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.Vlc.MyMediaControllerSmall;
import com.tk160.yicai.view.Vlc.MyVlcVideoView;
import com.yyl.videolist.listeners.UiControl;
import com.yyl.videolist.utils.V;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class FullscreenActivity extends AppCompatActivity implements UiControl, MyMediaControllerSmall.FullScreenCallback {
    private MyVlcVideoView vlc_video;
    /**
     * Start position in milliseconds passed to playVideo; the intent's learned duration is given
     * in seconds and is multiplied by 1000.
     */
    private long lessonPosition = 0;
    private LessonsBean data;
    private ImageView iv_logo;
    private String lessonurl;
    private String lessonIsChaosw;
    private String lessonid;
    private static final String TAG = "FullscreenActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);
        vlc_video = (MyVlcVideoView) V.findV(this, R.id.vlc_video);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        vlc_video.onAttached(this);

        // Clears any lesson left by an earlier instance's onPause, so the first initPlay plays the
        // intent's lesson rather than a stale saved one.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONID", null);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONURL", null);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONISCHAOSW", null);
        SharedPrefUtil.getInstance().putLong("com.tk160.yicaiLESSONPROGROSS", 0);
        initIntent();


    }

    private void initPlay() {
        // A non-empty saved id means onPause stored a lesson, e.g. after the app went to the
        // background and came back; playback then resumes from it.
        if (!TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONID"))) {

            lessonid = SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONID");
            lessonurl = SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONURL");
            // Defaults to "1", so the logo is shown when no flag was saved.
            lessonIsChaosw = SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONISCHAOSW", "1");
            lessonPosition = SharedPrefUtil.getInstance().getLong("com.tk160.yicaiLESSONPROGROSS", 0);
            playVideo(lessonurl, lessonPosition, lessonIsChaosw);

            // Cleared after use, so the keys only carry state from one pause to the following
            // start.
            SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONID", null);
            SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONURL", null);
            SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONISCHAOSW", null);
            SharedPrefUtil.getInstance().putLong("com.tk160.yicaiLESSONPROGROSS", 0);
        } else {
            lessonid = data.getId();
            // The learned duration is in seconds and empty means none: e.g. "90" gives 90000 ms; a
            // non-numeric value throws NumberFormatException.
            lessonPosition = TextUtils.isEmpty(data.getLearned_duration()) ? 0 : Long.parseLong(data.getLearned_duration()) * 1000;
            lessonurl = data.getVideopath();
            lessonIsChaosw = data.getIs_chaosw();
            playVideo(lessonurl, lessonPosition, lessonIsChaosw);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        data = (LessonsBean) intent.getSerializableExtra("data");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        vlc_video = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves the lesson and the current play time so the next onStart resumes here; this also
        // runs when the activity is finishing.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONID", lessonid);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONURL", lessonurl);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaiLESSONISCHAOSW", lessonIsChaosw);
        SharedPrefUtil.getInstance().putLong("com.tk160.yicaiLESSONPROGROSS", vlc_video.getPlayTime());
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart: ");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    /**
     * 启动时
     */
    @Override
    protected void onStart() {
        Log.d(TAG, "onStart: ");
        // Runs on every start, including after onRestart, so playback picks up from the position
        // onPause saved.
        initPlay();
        super.onStart();
    }

    /**
     * 停止时
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
    }

    @Override
    public void onBack() {
        Log.d(TAG, "onBack: ");
        // Progress is posted asynchronously, so finish() may run before the request completes.
        upLearnProgress(true);
        // Finishes only while no lesson id is saved; initPlay clears that key, so it is empty
        // during normal playback.
        if (TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.tk160.yicaiLESSONID"))) {
            finish();
        }

    }

    @Override
    public void ToFullScreen() {
    }

    @Override
    public void realBack() {
        Log.d(TAG, "realBack: ");
        onBackPressed();
    }

    /**
     * 手机返回键
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // A true return means the video view handled the press itself; only otherwise is progress
        // posted and the activity closed.
        if (!vlc_video.onBackPressed(this)) {
            upLearnProgress(true);
            super.onBackPressed();

        }

    }


    /**
     * 视频学习进度接口
     *
     * @param async
     * @return
     */
    private boolean upLearnProgress(boolean async) {
        // Skips the report when there is no lesson id or under one second was played (play time /
        // 1000 is 0).
        if (TextUtils.isEmpty(data.getId()) || (vlc_video.getPlayTime() / 1000) == 0)
            return false;

        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("learnedDuration", vlc_video.getPlayTime() / 1000);
        pam.put("lessonId", data.getId());
        // Keeps the local lesson record, when one exists, in step with the seconds sent to the
        // server.
        if (LessonDao.getInstance().has(data.getId())) {
            LessonsBean bean = LessonDao.getInstance().queryId(data.getId());
            bean.setLearned_duration(String.valueOf(vlc_video.getPlayTime() / 1000));
            LessonDao.getInstance().update(bean, "learned_duration");
        }
        // Synchronous path: returns true only when the reply parses as JSON with code 200; an
        // exception or any other code gives false.
        if (!async) {
            try {
                String result = HttpClient.getInstance().postSync(this, "https://api.quiz.example/user/learnProgress", pam);
                JSONObject obj = new JSONObject(result);
                if (obj.has("code") && 200 == obj.getInt("code")) {
                    return true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return false;
        } else {
            HttpClient.getInstance().post(this, "https://api.quiz.example/user/learnProgress", pam, new BaseCallback<CommonBean>(CommonBean.class) {
                @Override
                public void onSuccess(CommonBean bean) {
                    Log.d(TAG, "onSuccess: " + bean);
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "onError: " + msg);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
        // Reached only by the asynchronous path, whose result is not known yet.
        return false;
    }


    private void playVideo(String url, long progress, String chaosw) {
        // The logo is shown only when the flag equals "1"; null or any other value hides it.
        iv_logo.setVisibility("1".equals(chaosw) ? View.VISIBLE : View.GONE);
        vlc_video.playVideo(url, progress);
        vlc_video.setFull(false);
    }


}
