package com.tk160.yicai.topic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.topic.TopicTestBase;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The text size scales the open question; clearing practice records empties them on the server. */
public class TopicSetActivityTest extends TopicTestBase {

    @Test
    public void largeTextScalesQuestionAndClearRemovesPracticeRecords() throws Exception {
        ask("/know/saveRecords", "token", "tok1", "answerData", "[{\"item_id\":\"1011\",\"u_answer\":\"B\",\"u_score\":\"0\",\"is_right\":0}]");
        TopicActivity a = chapter("5111", "/know/saveRecords");
        TextView title = (TextView) page(a, 0).findViewById(R.id.tv_name);
        float before = title.getTextSize();
        a.findViewById(R.id.tv_topic_set).performClick();
        TopicSetActivity s = next(a, TopicSetActivity.class);
        s.findViewById(R.id.rb_large).performClick();
        assertEquals(1.25f, SharedPrefUtil.getInstance().getFloat("topic_current_size", 0), 0);
        assertEquals(before * 1.25f, title.getTextSize(), 0.01f);

        assertTrue(ask("/Items/itemsRecords", "token", "tok1").contains("\"total\":2"));
        s.findViewById(R.id.tv_clear_section).performClick();
        s.findViewById(R.id.btn_confirm_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> "清除记录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask("/Items/itemsRecords", "token", "tok1").contains("\"total\":0"));
    }
}
