package com.tk160.yicai.topic;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.topic.model.TopicOption;
import com.tk160.yicai.topic.presenter.TopicClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TopicUtil's grading, answer strings, answer-sheet lists, redo and resume page. */
public class TopicUtilTest extends TopicTestBase {

    private static TopicOption o(String id, String letter) {
        TopicOption o = new TopicOption();
        o.setId(id);
        o.setOpt(letter);
        return o;
    }

    private static List<Integer> indexes(List<ChapterHomeworkResult> l) {
        List<Integer> out = new ArrayList<>();
        for (ChapterHomeworkResult q : l) {
            out.add(q.index);
        }
        return out;
    }

    @Test
    public void contrastAndAnswerStrings() {
        TopicOption a = o("x1", "A"), b = o("x2", "B"), c = o("x3", "C"), d = o("x4", "D");
        List<TopicOption> right = Arrays.asList(a, c);
        assertEquals(1, TopicUtil.contrast(right, Arrays.asList(c, a)));
        assertEquals(0, TopicUtil.contrast(right, Arrays.asList(c)));
        assertEquals(-1, TopicUtil.contrast(right, Arrays.asList(a, b)));
        assertEquals(-1, TopicUtil.contrast(right, Arrays.asList(a, c, d)));
        assertEquals(-1, TopicUtil.contrast(right, new ArrayList<>()));
        assertEquals("x1,x4", TopicUtil.id2list(Arrays.asList(d, a)));
        assertEquals("AD", TopicUtil.opt2list(Arrays.asList(d, a)));
    }

    @Test
    public void sheetListsRedoAndResumePage() {
        Gson g = new Gson();
        ChapterHomeworkResult right = g.fromJson("{last_answer:'A'}", ChapterHomeworkResult.class);
        ChapterHomeworkResult wrong = g.fromJson("{last_answer:'A'}", ChapterHomeworkResult.class);
        ChapterHomeworkResult none = g.fromJson("{}", ChapterHomeworkResult.class);
        ChapterHomeworkResult past = g.fromJson("{last_answer:'B',is_right:0}", ChapterHomeworkResult.class);
        right.setU_status(true);
        right.setCorrect(true);
        wrong.setU_status(true);
        TopicClient c = TopicClient.getInstance();
        c.setTopic(new ArrayList<>(Arrays.asList(right, wrong, none, past)));
        c.getTopicManager().setContinue(true);
        assertEquals(Arrays.asList(0, 1, 2, 3), indexes(TopicUtil.sheetItems(123)));
        assertEquals(Arrays.asList(1, 3), indexes(TopicUtil.sheetItems(124)));
        assertEquals(Arrays.asList(2), indexes(TopicUtil.sheetItems(125)));
        assertEquals(2, TopicUtil.firstUnansweredIndex());
        c.getTopicManager().setContinue(false);
        assertEquals(Arrays.asList(2, 3), indexes(TopicUtil.sheetItems(125)));
        c.getTopicManager().setContinue(true);
        TopicUtil.reformTopic();
        assertEquals(4, TopicUtil.sheetItems(125).size());
        assertEquals(0, TopicUtil.sheetItems(124).size());
        assertEquals(0, TopicUtil.firstUnansweredIndex());
    }
}
