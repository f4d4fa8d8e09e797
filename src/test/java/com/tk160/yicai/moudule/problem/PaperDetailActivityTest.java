/*
 * Checks PaperDetailActivity under the TopicClient state a paper tap prepares. Paper 201 must show
 * its facts. Exam mode must close the detail, set recordsType "2", create a record id and count
 * down from 90 minutes. Practice mode must set "1" with a title that stays fixed. The record tab
 * must list a finished exam, and for paper 202 show the no-data view. Time is advanced on the main
 * Looper's shadow, so the timer is checked without real waiting.
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.tk160.yicai.PracticeTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;

import org.junit.Test;

import java.time.Duration;

/** Paper detail (facts, timed exam, practice) and its 考试记录 tab (PaperRecordFragment). */
public class PaperDetailActivityTest extends PracticeTestBase {

    /** PaperDetailActivity with the TopicClient state ProductPaperAdapter's 做题 prepares. */
    private PaperDetailActivity open(String paper) {
        TopicClient.getInstance().setmProductId("102");
        TopicClient.getInstance().setmSubjectId("51");
        TopicClient.getInstance().setCnID(paper);
        // The record id starts empty; it must be non-empty after exam mode is chosen, so starting
        // the exam creates it.
        TopicClient.getInstance().setRecordId("");
        // "90" is in minutes, matching "时长：90分钟" and a countdown that begins at one and a half
        // hours.
        TopicClient.getInstance().setmTimer("90");
        return start(PaperDetailActivity.class);
    }

    private String title(TopicActivity t) {
        // During an exam, the countdown appears in this top-name view.
        return text(t.getWindow().getDecorView(), R.id.tv_top_name);
    }

    @Test
    public void showsFactsAndMockExamCountsDown() {
        PaperDetailActivity p = open("201");
        View root = p.getWindow().getDecorView();
        waitFor(() -> "2023年初级会计实务真题".equals(text(root, R.id.tv_name)));
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("时长：90分钟", "总分：12分", "题数：5题", "参考：121人")));
        p.findViewById(R.id.tv_exam_mode).performClick();
        assertTrue(p.isFinishing());
        TopicActivity t = next(p, TopicActivity.class);
        questions(t, 5);
        // recordsType "2" marks the exam in TopicClient's parameters; practice mode gets "1".
        assertEquals("2", TopicClient.getInstance().getPam().get("recordsType"));
        assertTrue(!TopicClient.getInstance().getRecordId().isEmpty());
        String before = title(t);
        // From 90 minutes, three seconds later the title must have changed and start with
        // "01:29:", e.g. around 01:29:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(before, title(t));
        assertTrue(title(t).startsWith("01:29:"));
    }

    @Test
    public void practiceModeRunsWithoutCountdown() {
        PaperDetailActivity p = open("201");
        p.findViewById(R.id.tv_practice_mode).performClick();
        TopicActivity t = next(p, TopicActivity.class);
        questions(t, 5);
        assertEquals("1", TopicClient.getInstance().getPam().get("recordsType"));
        String before = title(t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same three seconds leave the practice title unchanged, so no countdown runs.
        assertEquals(before, title(t));
    }

    @Test
    public void recordTabListsFinishedExamsOfThePaper() {
        PaperDetailActivity p = open("201");
        ((TabLayout) p.findViewById(R.id.tl_title)).getTabAt(2).select();
        // The record row is found by its date. The name is masked as "会**王", and score and
        // duration carry their units.
        View r = row(p, "2024-05-01");
        assertEquals("会**王", text(r, R.id.tv_name));
        assertEquals("7分", text(r, R.id.tv_score));
        assertEquals("25分0秒", text(r, R.id.tv_time));
        // Paper 202 has no finished exams, so its record tab falls back to the no-data view.
        PaperDetailActivity empty = open("202");
        ((TabLayout) empty.findViewById(R.id.tl_title)).getTabAt(2).select();
        waitFor(() -> empty.findViewById(R.id.av_nodata).isShown());
    }
}
