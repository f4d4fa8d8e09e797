package com.tk160.yicai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.topic.view.TopicFragment;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;

/** Setup of the chapter/paper practice tests (user 1 signed in, fresh TopicClient) and their helpers. */
public abstract class PracticeTestBase extends AppTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void signIn() {
        TopicClient.holder = null;
        EventBus.getDefault().removeAllStickyEvents();
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    protected <T extends Activity> ActivityController<T> control(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(0, c);
        return c;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return control(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).get();
    }

    /** Builds the activity that from has just started, with that intent. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return control(cls, intent).get();
    }

    /** NewProductDetailActivity as a single-subject product tap opens it (subject 51). */
    protected ActivityController<NewProductDetailActivity> detail(String product) {
        TopicClient.getInstance().setmProductId(product);
        TopicClient.getInstance().setmProductPrice("98");
        TopicClient.getInstance().setmSubjectId("51");
        return control(NewProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class));
    }

    /** The list row (under a RecyclerView or a ListView) that shows the text title. */
    protected View row(Activity a, String title) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), title)) != null);
        View r = v[0];
        while (!(r.getParent() instanceof RecyclerView || r.getParent() instanceof AbsListView)) {
            r = (View) r.getParent();
        }
        return r;
    }

    protected static View find(View v, String t) {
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until TopicActivity shows n questions. */
    protected void questions(TopicActivity a, int n) {
        waitFor(() -> String.valueOf(n).equals(text(a.getWindow().getDecorView(), R.id.tv_size)));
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

    /** Posts a form to the stand-in server with plain HttpURLConnection; returns the reply's data. */
    protected JsonObject ask(String path, String... kv) throws Exception {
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
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
