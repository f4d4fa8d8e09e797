/*
 * Seeds learning progress for two lessons on the test server, then opens the history from the home
 * tab and checks it shows both. Tapping the lesson 4012 entry must start CoursePlayActivity at
 * that lesson's video and at the stored position. A long press on the other entry, confirmed in
 * its dialog, must remove it from the list and from the server's history.
 */
package com.tk160.yicai.moudule.learning.activity;

import static com.tk160.yicai.moudule.problem.CoursePlayActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.moudule.problem.CoursePlayActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The history reopens a lesson where one stopped, and a deleted entry leaves the server. */
public class LearningRecordActivityTest extends AppTestBase {

    @Test
    public void reopensLessonWhereItStoppedAndDeletesEntry() throws Exception {
        // learnedDuration is in seconds: 42 here becomes a 42000 ms start position further down.
        ask("/user/learnProgress", "token", "tok1", "lessonId", "4012", "learnedDuration", "42");
        ask("/user/learnProgress", "token", "tok1", "lessonId", "4031", "learnedDuration", "17");
        // The token goes in after seeding and before the home is built, so the learning tab opens
        // the history instead of the login.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_learning).performClick();
        LearningRecordActivity a = Robolectric.buildActivity(LearningRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.scrollView);
        // As the later checks show, child 0 is lesson 4031 and child 1 is lesson 4012.
        waitFor(() -> rv.getChildCount() == 2);
        assertTrue(texts(rv.getChildAt(1)).contains("第2讲 会计要素"));

        rv.getChildAt(1).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Builds the player with the exact intent the history started, so its extras carry the
        // lesson and position.
        CoursePlayActivity p = Robolectric.buildActivity(CoursePlayActivity.class, next[0]).setup().get();
        assertEquals("http://video.example/4012.mp4", shadowOf(video(p)).getVideoPath());
        assertEquals(42000, video(p).getCurrentPosition());

        // performLongClick returns true only if a long-click listener took the press; the handler
        // shows the delete dialog that the next line confirms.
        assertTrue(rv.getChildAt(0).performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        // Asks the server directly, so the check does not depend on the screen's own list.
        String held = ask("/user/learnHistory", "token", "tok1");
        assertTrue(held.contains("\"lesson_id\":\"4012\""));
        assertFalse(held.contains("\"lesson_id\":\"4031\""));
    }
}
