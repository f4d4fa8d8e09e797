/*
 * Exercises chapter practice from the chapter list of NewProductDetailActivity, checking both the
 * screens and what the server stored. A fresh run creates a record, saves one answer on submit,
 * and the list shows the new counts after the screen restarts. A chapter started on the server
 * reuses its record, and its wrong-questions entry opens only the wrong item. An unbought product
 * opens only free chapters. Server state is read with ask and askJson using token tok1.
 */
package com.tk160.yicai.moudule.problem.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tk160.yicai.PracticeTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chapter practice in NewSectionFragment, then the branches of its 做题/错题 taps. */
public class NewSectionFragmentTest extends PracticeTestBase {

    /**
     * Finds chapter 512 in the /know/index response for product 102 and subject 51, so its record
     * id and counts can be read as the server holds them. Returns null if the chapter is not
     * listed.
     */
    private JsonObject chapter512() throws Exception {
        for (JsonElement c : askJson("/know/index", "token", "tok1", "productId", "102", "subjectId", "51")
                .getAsJsonObject("data").getAsJsonArray("know_list")) {
            if ("512".equals(c.getAsJsonObject().get("id").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void freshRunKeepsItsRecordSavesAnswersAndListShowsNewCounts() throws Exception {
        ActivityController<NewProductDetailActivity> c = detail("102");
        row(c.get(), "第二章 会计要素").findViewById(R.id.tv_all_topic).performClick();
        TopicActivity t = next(c.get(), TopicActivity.class);
        questions(t, 7);
        // The record created for this run is kept so it can be compared with the server's chapter
        // data after submit.
        String rid = TopicClient.getInstance().getRecordId();
        ((ViewGroup) page(t, 0).findViewById(R.id.ll_option)).getChildAt(0).performClick();
        // Paging to the seventh and last question before submitting. Confirming the dialog then
        // finishes the activity.
        page(t, 6);
        t.findViewById(R.id.ll_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(t::isFinishing);
        // Expected server state: the chapter keeps this run's record, shows one item used and one
        // wrong, and the first item's saved answer is A.
        JsonObject ch = chapter512();
        assertEquals(rid, ch.get("records").getAsString());
        assertEquals("1", ch.get("use_item_num").getAsString());
        assertEquals(1, ch.get("error_item_num").getAsInt());
        assertEquals("A", askJson("/Know/getAllItemDedicat", "token", "tok1", "recordsId", rid).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("last_answer").getAsString());
        // Stopping and restarting the detail activity makes the list show 1/7, 错题：1 and the
        // wrong-questions button.
        c.pause().stop().restart().resume();
        waitFor(() -> "1/7".equals(text(row(c.get(), "第二章 会计要素"), R.id.tv_item_num)));
        View r = row(c.get(), "第二章 会计要素");
        assertEquals("错题：1", text(r, R.id.tv_error_num));
        assertTrue(r.findViewById(R.id.tv_error_topic).isShown());
    }

    @Test
    public void startedChapterResumesItsRecordAndRedoesOnlyWrongOnes() throws Exception {
        // Opens chapter 512 on the server and saves one wrong answer for item 1021 under its
        // record. The app therefore finds the chapter already in progress.
        String rid = askJson("/know/getItemsList", "token", "tok1", "knowId", "512", "itemType", "0", "type", "0")
                .getAsJsonObject("data").get("recordsId").getAsString();
        ask("/know/saveRecords", "token", "tok1", "recordsId", rid, "status", "0",
                "answerData", "[{\"item_id\":\"1021\",\"u_answer\":\"A\",\"u_score\":\"0\",\"is_right\":0}]");
        NewProductDetailActivity d = detail("102").get();
        View all = row(d, "第二章 会计要素").findViewById(R.id.tv_all_topic);
        all.performClick();
        TopicActivity t = next(d, TopicActivity.class);
        questions(t, 7);
        // The app resumes the server's record instead of creating one, and tv_show_size reads 2.
        assertEquals(rid, TopicClient.getInstance().getRecordId());
        assertEquals("2", text(t.getWindow().getDecorView(), R.id.tv_show_size));
        // A long press on the same button also starts TopicActivity.
        all.performLongClick();
        assertEquals(TopicActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        row(d, "第二章 会计要素").findViewById(R.id.tv_error_topic).performClick();
        TopicActivity wrong = next(d, TopicActivity.class);
        questions(wrong, 1);
        // The wrong-questions run holds only the one wrong item and leaves no submit URL in
        // TopicClient.
        assertNull(TopicClient.getInstance().getSubmit_url());
    }

    @Test
    public void unboughtProductOpensOnlyTrialChapters() {
        NewProductDetailActivity d = detail("101").get();
        View paid = row(d, "第二章 会计要素");
        // Chapter 2 of product 101 is marked 收费, so tapping it only toasts and starts nothing.
        assertEquals("收费", text(paid, R.id.tv_free));
        paid.findViewById(R.id.tv_all_topic).performClick();
        assertEquals("请先购买！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        // Tapping chapter 1's row makes its free section findable, and that section opens all
        // seven questions.
        row(d, "第一章 总论").performClick();
        View free = row(d, "第一节 会计概念与目标");
        assertEquals("免费", text(free, R.id.tv_free));
        free.findViewById(R.id.tv_all_topic).performClick();
        questions(next(d, TopicActivity.class), 7);
    }
}
