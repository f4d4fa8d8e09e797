/*
 * Checks four "mine" screens against the server. A note saved from a lesson must reappear in the
 * notes list with its class and lesson. An error report must close its screen with a success
 * toast. The coin balance must stay unchanged after an unpaid recharge. A document added through
 * the API must be listed in My Library. Most tests sign in by storing token "tok1" directly
 * instead of using the login screen, and the note test gets the same token through catalog().
 */
package com.tk160.yicai.moudule.mine.activity;

import static com.tk160.yicai.moudule.problem.CoursePlayActivityTest.catalog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.problem.CourseCatalogActivity;
import com.tk160.yicai.moudule.problem.CoursePlayActivity;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The "mine" screens: course notes, error report, study coins, my library. */
public class MineActivitiesTest extends AppTestBase {

    /**
     * Stores the same token that catalog() and the login test's successful sign-in use.
     */
    private void login() {
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
    }

    @Test
    public void noteAddedForLessonIsListed() {
        CourseCatalogActivity c = catalog();
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.rv);
        // Class 401's catalogue lists two lessons, and tapping the first one starts the player.
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        CoursePlayActivity p = Robolectric.buildActivity(CoursePlayActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        p.findViewById(R.id.tv_add_note).performClick();
        // Each screen is built from the intent the previous one started, because Robolectric only
        // records the start.
        AddNotesActivity add = Robolectric.buildActivity(AddNotesActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_note_content)).setText("借贷记账法要点");
        add.findViewById(R.id.bt_note_save).performClick();
        // Save finishes the screen. ClassNotesActivity is then opened fresh, so the note has to
        // come back from the server's list.
        waitFor(add::isFinishing);

        ClassNotesActivity notes = Robolectric.buildActivity(ClassNotesActivity.class).setup().get();
        View root = notes.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("借贷记账法要点"));
        // A note row also shows the class name and the lesson title, separated by two spaces.
        assertTrue(texts(root).contains("初级会计实务基础班  第1讲 会计概述"));
    }

    @Test
    public void errorReportReachesServer() {
        login();
        // Only item_id and title are set; the title must show on the report screen, which receives
        // the question as the "data" extra.
        ChapterHomeworkResult q = new Gson().fromJson("{\"item_id\":\"1001\",\"title\":\"会计的基本职能是（ ）。\"}", ChapterHomeworkResult.class);
        TopicBackActivity a = Robolectric.buildActivity(TopicBackActivity.class,
                new Intent().putExtra("data", q)).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("会计的基本职能是（ ）。"));
        ((EditText) a.findViewById(R.id.et_back_content)).setText("答案有误");
        a.findViewById(R.id.bt_back_submit).performClick();
        waitFor(a::isFinishing);
        // The success toast is read after the screen has finished, so it outlives the activity.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceShownAndUnpaidRechargeFails() {
        login();
        // The label is checked right after setup, so this stored "50" is what it shows.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaibalance", "50");
        GoldManagementActivity a = Robolectric.buildActivity(GoldManagementActivity.class).setup().get();
        assertEquals("50", ((TextView) a.findViewById(R.id.tv_gold_balance)).getText().toString());
        ((EditText) a.findViewById(R.id.et_gold_amount)).setText("30");
        a.findViewById(R.id.bt_gold_recharge).performClick();
        // The payment fails, and the label keeps "50" rather than becoming 80.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", ((TextView) a.findViewById(R.id.tv_gold_balance)).getText().toString());
    }

    @Test
    public void boughtDocumentIsListed() throws Exception {
        login();
        // Document 702 is added for user tok1 through the API alone, so the screen's list must
        // come from the server. A document not added must stay absent.
        ask("/ApiLibrary/addToMyLibrary", "token", "tok1", "library_id", "702");
        MyLibraryActivity a = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("经济法基础重点笔记"));
        assertFalse(texts(root).contains("初级会计实务考点汇总"));
    }
}
