package com.tk160.yicai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.topic.view.TopicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import server.ApiServer;

/**
 * Base of the app's tests: starts the backend stand-in on a free port with a fresh seed, points the
 * app at it (yicai.api), drops Bugly's uncaught-exception handler and the process-wide EventBus (screens
 * left registered by earlier tests would get this test's events), destroys the activities it started,
 * and offers a bounded wait that idles the main looper, where xUtils delivers every callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {
    protected ApiServer server;
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = ApiServer.start(0);
        System.setProperty("yicai.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        System.clearProperty("yicai.api");
        server.stop();
    }

    /** Builds and sets up the activity; it is destroyed after the test. */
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

    /** POSTs the form (key, value, ...) to the stand-in server with plain HttpURLConnection; returns the body. */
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

    protected JsonObject askJson(String path, String... kv) throws Exception {
        return JsonParser.parseString(ask(path, kv)).getAsJsonObject();
    }

    /** Idles the main looper until condition holds; fails after ten seconds. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Every text shown under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown TextView under root whose text is t, or null. */
    protected static TextView find(View root, String t) {
        if (root instanceof TextView && root.isShown() && t.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView f = find(((ViewGroup) root).getChildAt(i), t);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The nearest view with a click listener (a list row) that holds the shown text t. */
    protected static View row(View root, String t) {
        View v = find(root, t);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
