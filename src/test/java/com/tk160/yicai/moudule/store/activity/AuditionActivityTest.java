/*
 * Walks a course from NetworkSchoolActivity into AuditionActivity and through its buttons.
 * openCourse302 taps the second row and builds the audition screen from the intent that tap
 * started. started waits for the next intent a screen launches, so the target screen can be built
 * from it. With a token, the cart and sign-up buttons each add an unpaid order, so the order list
 * shows the course twice. Without a token, only free lessons play and sign-up opens login.
 */
package com.tk160.yicai.moudule.store.activity;

import static com.tk160.yicai.moudule.problem.CoursePlayActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.moudule.mine.activity.MyOrderActivity;
import com.tk160.yicai.moudule.problem.CoursePlayActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** A course tap shows its trial and details; cart and sign-up make orders that MyOrderActivity lists. */
public class AuditionActivityTest extends AppTestBase {

    /**
     * A one-element array lets the waitFor lambda keep the intent it found, since a lambda cannot
     * assign a local variable.
     */
    private Intent[] next = new Intent[1];

    private AuditionActivity openCourse302() {
        NetworkSchoolActivity school = Robolectric.buildActivity(NetworkSchoolActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) school.findViewById(R.id.rv);
        // All three rows must be laid out before the second, the course both tests use, can be
        // tapped.
        waitFor(() -> rv.getChildCount() == 3);
        rv.getChildAt(1).performClick();
        Intent i = shadowOf(school).getNextStartedActivity();
        // The audition screen is built from this same intent, which carries target_type 2.
        assertEquals("2", i.getStringExtra("target_type"));
        return Robolectric.buildActivity(AuditionActivity.class, i).setup().get();
    }

    private Intent started(android.app.Activity a) {
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // stored rather than asked for again.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void trialDetailsCartAndSignUpMakeOrders() {
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
        AuditionActivity a = openCourse302();
        View root = a.getWindow().getDecorView();
        waitFor(() -> texts(root).containsAll(Arrays.asList("1. 第1讲 法律基础", "免费试听", "2. 第2讲 劳动合同", "需购买")));
        ((TabLayout) a.findViewById(R.id.audition_tl)).getTabAt(1).select();
        waitFor(() -> texts(root).toString().contains("经济法基础单科精讲。"));

        a.findViewById(R.id.audition_shopping_ll).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sign-up opens the confirm screen for the course with 应付：¥480.
        a.findViewById(R.id.audition_apply_ll).performClick();
        NetworkConfirmOrderActivity c = Robolectric.buildActivity(NetworkConfirmOrderActivity.class, started(a)).setup().get();
        assertTrue(texts(c.getWindow().getDecorView()).containsAll(Arrays.asList("经济法基础单科班", "应付：¥480")));

        // The order button opens MyOrderActivity on its second tab. Both orders made above are
        // listed there as 待付款.
        a.findViewById(R.id.audition_order).performClick();
        MyOrderActivity o = Robolectric.buildActivity(MyOrderActivity.class, started(a)).setup().get();
        assertEquals(1, ((TabLayout) o.findViewById(R.id.tl_order)).getSelectedTabPosition());
        View orders = o.findViewById(R.id.rv_order);
        waitFor(() -> Collections.frequency(texts(orders), "经济法基础单科班") == 2);
        assertEquals(2, Collections.frequency(texts(orders), "待付款"));
    }

    @Test
    public void trialPlaysOnlyFreeLessonsAndSignUpNeedsLogin() {
        AuditionActivity a = openCourse302();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // Two lessons are listed. The second is paid, so its tap toasts and starts no player.
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(1).performClick();
        assertEquals("请购买后进入我的课程观看！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        rv.getChildAt(0).performClick();
        CoursePlayActivity p = Robolectric.buildActivity(CoursePlayActivity.class, started(a)).setup().get();
        // A trial play hides the add-note button.
        assertEquals(View.GONE, p.findViewById(R.id.tv_add_note).getVisibility());
        // Clears the audition screen's toast so the next check sees only a toast raised by the
        // player.
        ShadowToast.reset();
        RecyclerView table = (RecyclerView) p.findViewById(R.id.rv_course_table);
        waitFor(() -> table.getChildCount() == 2);
        table.getChildAt(1).performClick();
        assertEquals("请购买后进入我的课程观看！", ShadowToast.getTextOfLatestToast());
        // After the free video completes, the player stays on lesson 4021's video instead of
        // moving to the paid lesson.
        shadowOf(video(p)).getOnCompletionListener().onCompletion(null);
        assertEquals("http://video.example/4021.mp4", shadowOf(video(p)).getVideoPath());

        // With no token, sign-up opens LoginActivity instead of the confirm screen.
        a.findViewById(R.id.audition_apply_ll).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
