package com.tk160.yicai.view.Vlc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.yyl.videolist.listeners.UiControl;

/**
 * The lesson player: Android's VideoView with a {@link MyMediaControllerSmall} bar over its foot. The
 * host screen (a {@link UiControl} and {@link MyMediaControllerSmall.FullScreenCallback}) hands
 * itself over in {@link #onAttached}; the end of a video calls its {@code onBack()}, which saves
 * the progress and goes on. {@link #getPlayTime()} is the position in ms.
 */
public class MyVlcVideoView extends FrameLayout {

    private final VideoView videoView;
    private final MyMediaControllerSmall controller;
    private UiControl uiControl;
    private boolean prepared;
    private long startMs;

    public MyVlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new MyMediaControllerSmall(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controller.setPlayer(videoView);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                uiControl.onBack();
            }
        });
    }

    public void onAttached(Activity host) {
        uiControl = (UiControl) host;
        controller.setFullScreenCallback((MyMediaControllerSmall.FullScreenCallback) host);
    }

    /** Plays a URL or a local path from startMs on, replacing what played before. */
    public void playVideo(String url, long startMs) {
        this.startMs = startMs;
        prepared = false;
        videoView.setVideoPath(url);
        videoView.seekTo((int) startMs);
        videoView.start();
    }

    /** The position in ms; until the video is ready that is the position it will start at. */
    public long getPlayTime() {
        return prepared ? videoView.getCurrentPosition() : startMs;
    }

    /** false hides the full-screen button and shows the back button (the screen is already full). */
    public void setFull(boolean showFullButton) {
        controller.setFull(showFullButton);
    }

    /**
     * Full screen is a screen of its own (FullscreenActivity), so the player has no mode to leave
     * on Back: it leaves Back to the activity.
     */
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    public void setVideoSize(int width, int height) {
        LayoutParams lp = (LayoutParams) videoView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        videoView.setLayoutParams(lp);
    }
}
