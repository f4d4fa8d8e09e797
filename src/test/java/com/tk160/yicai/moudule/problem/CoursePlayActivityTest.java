/*
 * Plays lesson 4011 of class 401 in CoursePlayActivity, goes to FullscreenActivity and back, and
 * checks that the position follows each hand-over. It also checks that the lesson-progress
 * preference reads 0 on each screen, that the server records 130 seconds learned, and that
 * completion moves on to lesson 4012. The activity lifecycle is driven by hand through
 * ActivityControllers, in the order a switch between two activities produces. The static helpers
 * are shared with other test classes; MineActivitiesTest imports catalog().
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.learning.FullscreenActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** A bought class's lesson plays, full screen hands the position back, progress reaches the server, the next lesson follows. */
public class CoursePlayActivityTest extends AppTestBase {

    /**
     * The vlc_video container's first child is the VideoView, whose shadow exposes the path,
     * listeners and position used below.
     */
    public static VideoView video(Activity a) {
        return (VideoView) ((ViewGroup) a.findViewById(R.id.vlc_video)).getChildAt(0);
    }

    /** The video gets ready and the user drags the player's seek bar to ms. */
    static void playTo(Activity a, int ms) {
        // Fires the prepared callback by hand, then reports a user-made (fromUser true) seek-bar
        // change to ms; for example, 95000 stands for 95 seconds.
        shadowOf(video(a)).getOnPreparedListener().onPrepared(null);
        SeekBar seek = (SeekBar) a.findViewById(R.id.controller_seek);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, ms, true);
    }

    /** Logs in as user 1 and opens class 401's catalogue as MyCourseActivity does. */
    public static CourseCatalogActivity catalog() {
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
        // The class id travels as the "classId" extra, the same extra MyCourseActivityTest expects
        // on a tapped class.
        return Robolectric.buildActivity(CourseCatalogActivity.class, new Intent().putExtra("classId", "401")).setup().get();
    }

    @Test
    public void lessonPlaysAndFullScreenResumesWhereItStopped() throws Exception {
        CourseCatalogActivity c = catalog();
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        // A leftover progress of 5000 ms is stored before the player opens. After setup it must
        // read 0, so opening the player clears it.
        SharedPrefUtil.getInstance().putLong("com.tk160.yicaiLESSONPROGROSS", 5000);
        ActivityController<CoursePlayActivity> pc = Robolectric.buildActivity(CoursePlayActivity.class,
                shadowOf(c).getNextStartedActivity()).setup();
        CoursePlayActivity p = pc.get();
        assertEquals(0L, SharedPrefUtil.getInstance().getLong("com.tk160.yicaiLESSONPROGROSS", -1));
        assertTrue(texts(p.getWindow().getDecorView()).containsAll(Arrays.asList("初级会计实务基础班", "主讲人：王老师", "课时：2")));
        // The first lesson's URL carries its id, 4011.
        assertEquals("http://video.example/4011.mp4", shadowOf(video(p)).getVideoPath());

        playTo(p, 95000);
        p.findViewById(R.id.controller_full).performClick();
        Intent full = shadowOf(p).getNextStartedActivity();
        // The order follows a real switch: the player pauses, full screen is created, and then the
        // player stops.
        pc.pause();
        ActivityController<FullscreenActivity> fc = Robolectric.buildActivity(FullscreenActivity.class, full).setup();
        pc.stop();
        FullscreenActivity f = fc.get();
        // The preference still reads 0 while full screen plays, and the video there starts at the
        // 95000 ms set by the seek bar.
        assertEquals(0L, SharedPrefUtil.getInstance().getLong("com.tk160.yicaiLESSONPROGROSS", -1));
        assertEquals("http://video.example/4011.mp4", shadowOf(video(f)).getVideoPath());
        assertEquals(95000, video(f).getCurrentPosition());

        playTo(f, 130000);
        // Going back reverses the switch: full screen pauses, the player restarts and resumes, and
        // full screen stops and is destroyed.
        f.onBackPressed();
        fc.pause();
        pc.restart().resume();
        fc.stop().destroy();
        assertEquals("http://video.example/4011.mp4", shadowOf(video(p)).getVideoPath());
        assertEquals(130000, video(p).getCurrentPosition());
        assertEquals(0L, SharedPrefUtil.getInstance().getLong("com.tk160.yicaiLESSONPROGROSS", -1));
        // The server keeps whole seconds, so the last position of 130000 ms appears as
        // learned_duration "130" for lesson 4011. The test waits because the upload is not
        // immediate.
        waitFor(() -> ask("/user/learnHistory", "token", "tok1")
                .matches("(?s).*\"lesson_id\":\"4011\".*\"learned_duration\":\"130\".*"));
        // Completion loads the next lesson of the catalogue, 4012, in the same player.
        shadowOf(video(p)).getOnCompletionListener().onCompletion(null);
        assertEquals("http://video.example/4012.mp4", shadowOf(video(p)).getVideoPath());
    }
}
