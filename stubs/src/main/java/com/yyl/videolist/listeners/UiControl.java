// Stand-in for the yyl videolist library (com.yyl.videolist): listeners.UiControl.
package com.yyl.videolist.listeners;

/**
 * Implemented by the screen hosting the player (FullscreenActivity, CoursePlayActivity); the player
 * view (view.Vlc.MyVlcVideoView) calls onBack when its video has played to the end.
 */
public interface UiControl {
    void onBack();
}
