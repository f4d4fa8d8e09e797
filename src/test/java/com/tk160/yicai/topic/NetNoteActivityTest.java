/*
 * Saves a note for question 1001 on the server first, answers the question, and opens
 * NetNoteActivity through btn_more. In the shared list, the third row is another user's note and
 * receives one like. The second page loads the user's own note, which is edited and switched from
 * rb1 to rb2. Saving closes the screen, and afterwards the server keeps the new text with status 0
 * in myNote but leaves it out of noteList.
 */
package com.tk160.yicai.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tk160.yicai.R;
import com.tk160.yicai.topic.view.TopicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** All notes of a question: like another's note, turn one's own public note private. */
public class NetNoteActivityTest extends TopicTestBase {

    @Test
    public void likeNoteAndEditOwnToPrivate() throws Exception {
        // Status 2 with an empty noteId saves a new note. The edit page later shows this note with
        // rb1 checked.
        ask("/Items/saveNote", "token", "tok1", "itemId", "1001", "status", "2", "content", "旧笔记", "noteId", "");
        TopicActivity a = chapter("5111", null);
        View q = page(a, 0);
        choose(q, 0);
        waitFor(() -> q.findViewById(R.id.btn_more).isShown());
        q.findViewById(R.id.btn_more).performClick();
        NetNoteActivity n = next(a, NetNoteActivity.class);
        RecyclerView rv = (RecyclerView) n.findViewById(R.id.questionnotes_rv);
        // Three rows are expected. In the third, text 2 is the note body and text 3 is its like
        // count, 1.
        waitFor(() -> rv.getChildCount() == 3);
        View row = rv.getChildAt(2);
        assertEquals("核算与监督是两大基本职能。", texts(row).get(2));
        assertEquals("1", texts(row).get(3));
        // The like raises the count to 2 and disables that row's like icon.
        row.findViewById(R.id.comments_iten2_iv).performClick();
        waitFor(() -> "2".equals(texts(rv.getChildAt(2)).get(3)));
        assertFalse(rv.getChildAt(2).findViewById(R.id.comments_iten2_iv).isEnabled());

        ((ViewPager) n.findViewById(R.id.vp_net_note)).setCurrentItem(1);
        EditText et = (EditText) n.findViewById(R.id.evaluationfragment_et_content);
        // The second page fills the editor with the saved note once it loads.
        waitFor(() -> "旧笔记".equals(et.getText().toString()));
        assertTrue(((RadioButton) n.findViewById(R.id.rb1)).isChecked());
        et.setText("改为私密");
        // Switching to rb2 before saving turns the note's status to 0 on the server.
        n.findViewById(R.id.rb2).performClick();
        n.findViewById(R.id.bt).performClick();
        waitFor(() -> n.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String mine = ask("/Items/myNote", "token", "tok1", "itemId", "1001");
        assertTrue(mine.contains("改为私密") && mine.contains("\"status\":\"0\""));
        // The note no longer appears in the shared list.
        assertFalse(ask("/Items/noteList", "token", "tok1", "itemId", "1001").contains("改为私密"));
    }
}
