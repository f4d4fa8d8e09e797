/*
 * Builds a horizontal, half-transparent bar from the media_controller_small layout and wires its
 * play button, seek bar and two mode buttons to a MediaPlayerControl and a FullScreenCallback
 * handed in afterwards. While the bar is attached to a window, a self-reposting task refreshes the
 * seek bar, time text and play icon once a second. setPlayer and setFullScreenCallback must be
 * called before the bar is attached or tapped, because refresh and every listener use those fields
 * directly. setFull picks which of the back and full-screen buttons is visible.
 */
package com.tk160.yicai.view.Vlc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tk160.yicai.R;

import java.util.Locale;

/**
 * The control bar at the bottom of {@link MyVlcVideoView}: play/pause, a seek bar, the time
 * played and the length, and either the full-screen button (calls
 * {@link FullScreenCallback#ToFullScreen()}) or, when the player is already full screen, a back
 * button (calls {@link FullScreenCallback#realBack()}). It refreshes itself every second.
 */
public class MyMediaControllerSmall extends LinearLayout {

    /** The screen that hosts the player. */
    public interface FullScreenCallback {
        void ToFullScreen();

        void realBack();
    }

    private final ImageView play;
    private final SeekBar seek;
    private final TextView time;
    private final View back;
    private final View full;
    /**
     * Set by setPlayer. The refresh loop, the play button and the seek bar all read it.
     */
    private MediaController.MediaPlayerControl player;
    /**
     * Set by setFullScreenCallback. Receives the back and full-screen taps.
     */
    private FullScreenCallback callback;

    /**
     * Each run refreshes the bar and queues itself again 1000 ms later on this view's handler.
     * onAttachedToWindow starts the loop and onDetachedFromWindow stops it.
     */
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            refresh();
            postDelayed(this, 1000);
        }
    };

    public MyMediaControllerSmall(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // ARGB value with alpha 0x80 (128 of 255) over black, so the video stays visible behind
        // the bar.
        setBackgroundColor(0x80000000);
        inflate(context, R.layout.media_controller_small, this);
        play = (ImageView) findViewById(R.id.controller_play);
        seek = (SeekBar) findViewById(R.id.controller_seek);
        time = (TextView) findViewById(R.id.controller_time);
        back = findViewById(R.id.controller_back);
        full = findViewById(R.id.controller_full);
        // The bar starts in small-player mode.
        setFull(true);

        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // Refreshes at once, so the icon flips on the tap instead of at the next tick.
                refresh();
            }
        });
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // refresh's setProgress also fires this listener with fromUser false. Without this
                // check, every tick would seek the player to where it already is.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.realBack();
            }
        });
        full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.ToFullScreen();
            }
        });
    }

    void setPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    void setFullScreenCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    /** true: the small player, with the full-screen button; false: already full screen, with back. */
    void setFull(boolean showFullButton) {
        full.setVisibility(showFullButton ? VISIBLE : GONE);
        back.setVisibility(showFullButton ? GONE : VISIBLE);
    }

    private void refresh() {
        // VideoView reports -1 while no media is ready. Clamping keeps the seek bar maximum and
        // the length text at zero instead.
        int duration = Math.max(player.getDuration(), 0);
        int position = player.getCurrentPosition();
        seek.setMax(duration);
        seek.setProgress(position);
        time.setText(format(position) + "/" + format(duration));
        play.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static String format(int ms) {
        // Example: 125400 ms gives s = 125, shown as "02:05". Minutes are not capped, so 3725 s
        // shows as "62:05".
        int s = ms / 1000;
        // A fixed locale keeps the digit format the same whatever the device language is.
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(update);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task before detaching ends the loop, so no refresh runs on a bar that is
        // off screen.
        removeCallbacks(update);
        super.onDetachedFromWindow();
    }
}
