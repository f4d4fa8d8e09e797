/*
 * Opens paper 201's detail on the comment tab and works the list. The seeded comments must show.
 * An empty post is refused. A posted comment must appear, and a like must raise a count to "1" and
 * disable its button. The server's list is then read to confirm both changes were stored.
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tk160.yicai.PracticeTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.topic.presenter.TopicClient;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The 网友评论 tab of a paper: read, post and like comments; the server then holds them. */
@Config(qualifiers = "w360dp-h1200dp")
public class PaperCommentFragmentTest extends PracticeTestBase {

    @Test
    public void readsPostsAndLikesComments() throws Exception {
        TopicClient.getInstance().setCnID("201");
        PaperDetailActivity p = start(PaperDetailActivity.class);
        ((TabLayout) p.findViewById(R.id.tl_title)).getTabAt(1).select();
        // The seeded comment must be listed before anything is posted.
        row(p, "这套真题难度适中，多选题要细心。");
        View send = p.findViewById(R.id.bt_tj);
        send.performClick();
        // Nothing typed yet, so the send is refused with a toast.
        assertEquals("请填写你的评论", ShadowToast.getTextOfLatestToast());
        ((EditText) ((View) send.getParent()).findViewById(R.id.evaluationfragment_et_content)).setText("多选题偏难");
        send.performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        row(p, "多选题偏难");
        View liked = row(p, "简答题考得很基础。");
        liked.findViewById(R.id.comments_iten2_iv).performClick();
        waitFor(() -> "1".equals(text(row(p, "简答题考得很基础。"), R.id.comments_iten2_tv)));
        // Once liked, the like button is disabled, so the same comment cannot be liked twice from
        // this row.
        assertFalse(row(p, "简答题考得很基础。").findViewById(R.id.comments_iten2_iv).isEnabled());
        // Reading the server's list: the new comment comes first, at index 0, and the liked one
        // follows with is_fabulous "1" and fabulous "1".
        JsonArray held = askJson("/paper/commentList", "token", "tok1", "paperId", "201")
                .getAsJsonObject("data").getAsJsonArray("data");
        assertEquals("多选题偏难", held.get(0).getAsJsonObject().get("content").getAsString());
        JsonObject c852 = held.get(1).getAsJsonObject();
        assertEquals("简答题考得很基础。", c852.get("content").getAsString());
        assertEquals("1", c852.get("is_fabulous").getAsString());
        assertEquals("1", c852.get("fabulous").getAsString());
    }
}
