/*
 * Drives the note tabs of one question in TopicActivity against the test server. Answering the
 * question reveals other users' notes. The my-note tab then publishes text, and the shared-notes
 * tab leads to NetNoteActivity. The publish step is checked on screen, where the button turns into
 * 确认修改, and on the server, through /Items/myNote for question 1001 with token tok1.
 */
package com.tk160.yicai.moudule.problem.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tk160.yicai.R;
import com.tk160.yicai.topic.NetNoteActivity;
import com.tk160.yicai.topic.TopicTestBase;
import com.tk160.yicai.topic.view.TopicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An answered question shows others' public notes, publishes one's own and opens all notes. */
public class MyNoteFragmentTest extends TopicTestBase {

    @Test
    public void readNetNotesAndPublishOwn() throws Exception {
        TopicActivity a = chapter("5111", null);
        View q = page(a, 0);
        // The notes appear only after an answer, so the first option is chosen before waiting for
        // the two shared note texts.
        choose(q, 0);
        waitFor(() -> texts(q).contains("核算与监督是两大基本职能。") && texts(q).contains("预测决策属于拓展职能，别选错。"));
        q.findViewById(R.id.rb_mynote).performClick();
        // The editor becomes visible only after the my-note tab is tapped, so the wait comes
        // before typing.
        waitFor(() -> q.findViewById(R.id.et_content) != null && q.findViewById(R.id.et_content).isShown());
        ((EditText) q.findViewById(R.id.et_content)).setText("主体与监督要分清");
        q.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful publish, the same button now edits the existing note rather than
        // creating one.
        assertEquals("确认修改", ((Button) q.findViewById(R.id.btn_publish)).getText().toString());
        assertTrue(ask("/Items/myNote", "token", "tok1", "itemId", "1001").contains("主体与监督要分清"));
        // btn_more is waited for only after the tab switch, because it belongs to the shared-notes
        // tab.
        q.findViewById(R.id.rb_netnote).performClick();
        waitFor(() -> q.findViewById(R.id.btn_more).isShown());
        q.findViewById(R.id.btn_more).performClick();
        next(a, NetNoteActivity.class);
    }
}
