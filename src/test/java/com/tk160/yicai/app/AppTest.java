/*
 * Checks the application start-up and the login gate. After launch, the App instance, wxAPI and
 * the stored topic_provious_size value are in place. A TopicClient holder set before App.onCreate
 * is kept, and a null holder stays null. Without a token, the course tab opens LoginActivity.
 */
package com.tk160.yicai.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B1: start-up initialises the SDKs; a live question session beats the cache, which is dropped either way. Login gate. */
public class AppTest extends AppTestBase {

    @Test
    public void startUpInitsSdksAndDropsTopicCache() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertNotNull(App.wxAPI);
        assertEquals(1f, SharedPrefUtil.getInstance().getFloat("topic_provious_size", 0), 0);

        // Starts from an empty holder and gives it a URL, so that the MainActivity built next has
        // a session when it saves its state.
        TopicClient.holder = null;
        TopicClient.getInstance().setUrl("https://api.quiz.example/know/getItemsList");
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(new Bundle());
        TopicClient live = TopicClient.getInstance();
        live.setUrl("https://api.quiz.example/paper/itemsList");
        // The second onCreate must keep the holder that is already set, which assertSame checks
        // against the same instance.
        app.onCreate();
        assertSame(live, TopicClient.holder);
        TopicClient.holder = null;
        app.onCreate();
        // Clears the default uncaught-exception handler again, as startServer does, after the
        // extra onCreate.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(TopicClient.holder);
    }

    @Test
    public void barOpensLoginWithoutToken() {
        // No token is stored in this test, so the tab tap must start LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_course).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
