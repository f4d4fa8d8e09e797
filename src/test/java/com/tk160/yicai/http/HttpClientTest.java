/*
 * Drives HttpClient against the test server through two screens. A category request succeeds while
 * a tokenless learning request fails with the server's message and a toast, without leaving the
 * screen. A bad token on MyCourseActivity clears the token but keeps the category id, finishes the
 * open screens and opens LoginActivity. Signing in there opens MainActivity, and signing in from a
 * login opened by MainActivity opens nothing new.
 */
package com.tk160.yicai.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.entity.TestCategriesEntity;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.moudule.problem.MyCourseActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * B3: reply codes through APIUtils/HttpClient — 200 parsed, 403 logs out to LoginActivity (whose sign-in, with no
 * screen left, opens the home), others give the server's msg.
 */
public class HttpClientTest extends AppTestBase {

    @Test
    public void replyCodes() {
        List<String> got = new ArrayList<>();
        // Records each outcome in got. onFinished adds its own entry too, so the two requests end
        // with four entries: one result and one "finished" for each.
        BaseCallback<TestCategriesEntity> cb = new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            public void onSuccess(TestCategriesEntity r) {
                got.add(r.getData().get(0).getName());
            }

            public void onError(String msg) {
                got.add("error " + msg);
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
                got.add("finished");
            }
        };
        LoginActivity guest = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Map<String, Object> pam = new HashMap<>();
        pam.put("pid", "0");
        // With the guest login screen as context, the category list should succeed and the
        // learning request, sent without a token, should fail.
        HttpClient.getInstance().post(guest, "https://api.quiz.example/exam", pam, cb);
        HttpClient.getInstance().post(guest, "https://api.quiz.example/user/learn", pam, cb);
        waitFor(() -> got.size() == 4);
        assertTrue(got.toString(), got.contains("财会经济") && got.contains("error 请先登录"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // That failure opens no new screen from the guest login.
        assertNull(shadowOf(guest).getNextStartedActivity());

        // The bad token makes MyCourseActivity's request fail as logged out. The category id is
        // stored so the test can check that logging out leaves it alone.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "bad");
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitesttcategoriesid", "2");
        MyCourseActivity a = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // Peeks rather than takes, so next() can still read the intent and check its class.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        LoginActivity relogin = next(a, LoginActivity.class);
        assertEquals("", SharedPrefUtil.getInstance().getString("com.tk160.yicaitoken"));
        assertEquals("2", SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategoriesid"));
        // Logging out finishes both the course screen and the earlier guest login.
        assertTrue(a.isFinishing() && guest.isFinishing());

        // With no screen left, a successful sign-in opens the home.
        signIn(relogin);
        MainActivity home = next(relogin, MainActivity.class);
        home.findViewById(R.id.tv_main_login).performClick();
        LoginActivity fromHome = next(home, LoginActivity.class);
        signIn(fromHome);
        // Started from the home, the login only finishes, so no further activity is started.
        assertNull(shadowOf(fromHome).getNextStartedActivity());
    }

    /**
     * Fills in the phone and password, taps the login button, then waits until the screen is
     * finishing, which a successful sign-in causes.
     */
    private void signIn(LoginActivity login) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
    }
}
