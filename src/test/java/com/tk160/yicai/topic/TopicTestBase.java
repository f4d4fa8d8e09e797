package com.tk160.yicai.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.topic.view.TopicFragment;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import de.greenrobot.event.EventBus;

/** Setup of the question-engine tests (user 1 logged in, fresh TopicClient) and their helpers. */
public abstract class TopicTestBase extends AppTestBase {
    protected static final String API = "http://api.quiz.example";
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetTopic() {
        TopicClient.holder = null;
        EventBus.getDefault().removeAllStickyEvents();
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
    }

    @After
    public void destroyAll() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Builds the activity that from just started, with that intent. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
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
        TopicActivity a = start(TopicActivity.class, new Intent());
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

    /** The view of question page pos, after moving the pager there. */
    protected View page(TopicActivity a, int pos) {
        a.getViewPager().setCurrentItem(pos, false);
        View[] v = new View[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof TopicFragment && f.getArguments().getInt("TOPIC_POS") == pos && f.getView() != null) {
                    v[0] = f.getView();
                }
            }
            return v[0] != null;
        });
        return v[0];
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

    private static View find(View v, String t) {
        if (v instanceof TextView && v.isShown() && t.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), t);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Posts a form to the stand-in server with plain HttpURLConnection and returns the body. */
    protected String ask(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.substring(1).getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(http.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
