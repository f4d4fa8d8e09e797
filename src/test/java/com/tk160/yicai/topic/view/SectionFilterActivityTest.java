package com.tk160.yicai.topic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tk160.yicai.PracticeTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.topic.presenter.TopicClient;

import org.junit.Test;

/** A long press on a fresh chapter's 做题 opens the filters; the run then holds only the chosen kind. */
public class SectionFilterActivityTest extends PracticeTestBase {

    @Test
    public void filteredChapterRunHoldsOnlyChosenKind() {
        NewProductDetailActivity d = detail("102").get();
        row(d, "第二章 会计要素").findViewById(R.id.tv_all_topic).performLongClick();
        SectionFilterActivity f = next(d, SectionFilterActivity.class);
        row(f, "10题");
        row(f, "未做");
        row(f, "单选题").performClick();
        f.findViewById(R.id.tv_confirm).performClick();
        assertTrue(f.isFinishing());
        TopicActivity t = next(f, TopicActivity.class);
        questions(t, 1);
        assertEquals("1", TopicClient.getInstance().getPam().get("itemType"));
        assertEquals("10", TopicClient.getInstance().getPam().get("num"));
        assertEquals("512", TopicClient.getInstance().getPam().get("knowId"));
    }
}
