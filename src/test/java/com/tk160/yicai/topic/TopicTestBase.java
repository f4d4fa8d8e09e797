package com.tk160.yicai.topic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Setup of the question-engine tests (user 1 logged in, fresh TopicClient) and their helpers. */
public abstract class TopicTestBase extends AppTestBase {
    protected static final String API = "https://api.quiz.example";

    @Before
    public void resetTopic() {
        TopicClient.holder = null;
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
    }

    /** Sets TopicClient as the launchers do (url, submit url, params kv) and opens n questions. */
    protected TopicActivity run(String url, String submit, int n, Object... kv) {
        Map<String, Object> pam = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            pam.put((String) kv[i], kv[i + 1]);
        }
        TopicClient.getInstance().setUrl(API + url);
        TopicClient.getInstance().setSubmit_url(submit == null ? null : API + submit);
        TopicClient.getInstance().setPam(pam);
        TopicClient.getInstance().clear();
        TopicActivity a = start(TopicActivity.class);
        waitFor(() -> String.valueOf(n).equals(text(a, R.id.tv_size)));
        return a;
    }

    /** NewSectionFragment's new run of a chapter of subject 51, product 102. */
    protected TopicActivity chapter(String knowId, String submit) {
        TopicClient.getInstance().setmSubjectId("51");
        TopicClient.getInstance().getTopicManager().setContinue(false).setManner(true).setOldShowAnswer(true);
        return run("/know/getItemsList", submit, 7, "token", "tok1", "subjectId", "51", "productId", "102", "again", 1,
                "knowId", knowId, "num", "100000", "itemType", "0", "type", 0);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks option i (0 = A) on a question page. */
    protected void choose(View page, int i) {
        ((ViewGroup) page.findViewById(R.id.ll_option)).getChildAt(i).performClick();
    }

    /** Goes to the last page, submits and confirms. */
    protected void submit(TopicActivity a) {
        page(a, a.getViewPager().getAdapter().getCount() - 1);
        a.findViewById(R.id.ll_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(a::isFinishing);
    }

    /** Clicks the shown view under root whose text is t (waits for it). */
    protected void click(View root, String t) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(root, t)) != null);
        v[0].performClick();
    }
}
