/*
 * Exercises LoginActivity through phone and password, the QQ, Weibo and WeChat buttons, and a
 * sign-in event posted on the EventBus. Success is judged by the activity finishing and by the
 * session keys it writes through SharedPrefUtil: token, id, login flag and balance. Refused or
 * cancelled attempts must leave those keys empty. The WeChat button only records a started intent,
 * which the test hands to a WXEntryActivity it builds itself.
 */
package com.tk160.yicai.moudule.mian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Login (phone + password) and B4 (third-party buttons cancelled; a Tag "0" unionid signs in). */
public class LoginActivityTest extends AppTestBase {
    /**
     * Rebuilt before every test, so each test starts from a freshly set-up screen.
     */
    private LoginActivity login;
    /**
     * The assertions read back the keys the activity wrote into these preferences.
     */
    private final SharedPrefUtil prefs = SharedPrefUtil.getInstance();

    @Before
    public void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * An empty string leaves a field blank, which is how the missing-input case is produced.
     */
    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void phoneAndPasswordStoreTheSession() {
        // A blank password is caught without a request, so the toast is checked at once.
        submit("13800000001", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        submit("13800000001", "654321");
        // The refusal for a wrong password arrives asynchronously. After it, the screen must stay
        // open and the token must still read "".
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("com.tk160.yicaitoken"));
        submit("13800000001", "123456");
        // With "123456" the activity finishes, and then token "tok1", id "1", the login flag and
        // balance "50" must all be stored.
        waitFor(login::isFinishing);
        assertEquals("tok1", prefs.getString("com.tk160.yicaitoken"));
        assertEquals("1", prefs.getString("com.tk160.yicaiid"));
        assertTrue(prefs.getBool("com.tk160.yicaiislogin", false));
        assertEquals("50", prefs.getString("com.tk160.yicaibalance"));
    }

    @Test
    public void thirdPartyButtonsAreCancelled() {
        login.findViewById(R.id.tv_login_qq).performClick();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login_weibo).performClick();
        assertEquals("微博登录取消", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login_wechat).performClick();
        // The WeChat button starts another activity instead of toasting. Its intent is read from
        // the application shadow and fed to WXEntryActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry activity reports a cancelled send and finishes. Login stays open, and no token
        // or login flag is written.
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("com.tk160.yicaitoken"));
        assertFalse(prefs.getBool("com.tk160.yicaiislogin", false));
        WXEntryActivity shared = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A response whose getType returns 2 is passed straight to onResp, and the only
        // expectation is that the activity finishes.
        shared.onResp(new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        });
        assertTrue(shared.isFinishing());
    }

    @Test
    public void thirdPartyUnionidSignsInThroughTheServer() throws Exception {
        // Tag "0" with a type and unionid is the event LoginActivity answers by signing in against
        // the server, with no form input at all.
        EventBusValue value = new EventBusValue();
        value.Tag = "0";
        value.type = "wechat";
        value.unionid = "wx-new";
        EventBus.getDefault().post(value);
        waitFor(login::isFinishing);
        // The new third-party account starts at balance "0". Its stored token must work with
        // /user/info, whose reply names the user from type and unionid, "wechat用户wx-new".
        assertEquals("0", prefs.getString("com.tk160.yicaibalance"));
        assertTrue(prefs.getBool("com.tk160.yicaiislogin", false));
        String info = ask("/user/info", "token", prefs.getString("com.tk160.yicaitoken"));
        assertTrue(info.contains("wechat用户wx-new"));
    }
}
