package com.tk160.yicai.topic.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tk160.yicai.R;
import com.tk160.yicai.topic.TopicTestBase;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** B2: BaseActivity's save writes TopicClient to the prefs; App.readTopicCache restores it once at the next start. */
public class TopicClientTest extends TopicTestBase {

    @Test
    public void savedSessionSurvivesProcessDeathOnce() {
        TopicActivity a = chapter("5111", "/know/saveRecords");
        choose(page(a, 1), 0);
        started.get(0).saveInstanceState(new Bundle());
        TopicClient.holder = null;
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "readTopicCache");
        assertNull(SharedPrefUtil.getInstance().read("TOPICCLIENTCACHEKEY", TopicClient.class));
        TopicClient c = TopicClient.getInstance();
        assertEquals("https://api.quiz.example/know/saveRecords", c.getSubmit_url());
        assertEquals("1", c.getPam().get("again"));
        assertEquals("5111", c.getPam().get("knowId"));
        assertTrue(c.getTopicManager().ismManner());
        assertFalse(c.getTopic().get(1).isCorrect());
        assertEquals("A", c.getTopic().get(1).getU_answer());
        TopicActivity again = start(TopicActivity.class);
        assertEquals("7", text(again, R.id.tv_size));
        assertTrue(page(again, 1).findViewById(R.id.iv_option_select).isSelected());
    }
}
