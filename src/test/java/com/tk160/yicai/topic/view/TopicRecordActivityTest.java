package com.tk160.yicai.topic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.moudule.problem.TopicResultActivity;
import com.tk160.yicai.topic.TopicTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** Practice records (resume one, filter them) and the wrong-question book (redo). */
public class TopicRecordActivityTest extends TopicTestBase {

    @Before
    public void oneWrongAnswer() throws Exception {
        ask("/know/saveRecords", "token", "tok1", "answerData", "[{\"item_id\":\"1011\",\"u_answer\":\"B\",\"u_score\":\"0\",\"is_right\":0}]");
    }

    private TopicRecordActivity open() {
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.tv_main_topic_record).performClick();
        return next(m, TopicRecordActivity.class);
    }

    @Test
    public void recordResumesAtFirstUnansweredAndFilterNarrows() {
        TopicRecordActivity r = open();
        RecyclerView rv = (RecyclerView) r.findViewById(R.id.scrollView);
        waitFor(() -> rv.getChildCount() == 1);
        assertTrue(texts(rv).containsAll(Arrays.asList("第二节 会计职能", "1/7", "错误：1", "未完成")));
        rv.getChildAt(0).performClick();
        TopicActivity a = next(r, TopicActivity.class);
        waitFor(() -> "7".equals(text(a, R.id.tv_size)));
        assertEquals("2", text(a, R.id.tv_show_size));

        View root = r.getWindow().getDecorView();
        r.findViewById(R.id.tv_filtrate).performClick();
        click(root, "初级会计师");
        click(root, "经济法基础");
        click(root, "章节练习");
        click(root, "确定");
        waitFor(() -> r.findViewById(R.id.av_nodata).isShown());
        assertFalse(rv.isShown());
    }

    @Test
    public void redoWrongQuestionRightEmptiesTheBook() throws Exception {
        TopicRecordActivity r = open();
        r.findViewById(R.id.rb_section).performClick();
        View root = r.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("单选题") && texts(root).contains("1"));
        click(root, "重做");
        TopicActivity a = next(r, TopicActivity.class);
        waitFor(() -> "1".equals(text(a, R.id.tv_size)));
        choose(page(a, 0), 0);
        submit(a);
        next(a, TopicResultActivity.class);
        assertTrue(ask("/Items/errorItemsRecords", "token", "tok1").contains("\"list\":[]"));
    }
}
