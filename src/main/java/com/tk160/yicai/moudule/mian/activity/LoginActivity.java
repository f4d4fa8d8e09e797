/*
 * Sends the user through one server sign-in, login, either with the phone and password typed here
 * or with the type and unionid from a QQ, WeChat or Weibo authorization. The phone path calls
 * login straight from the click. The third-party paths come back through SDK listeners and
 * EventBus into onThirdLogin, which calls the same method. The screen registers with EventBus in
 * onCreate and unregisters in onDestroy. It keeps the QQ listener and the Weibo handler in fields
 * so that onActivityResult can hand SDK results back to them.
 */
package com.tk160.yicai.moudule.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.connector.BaseUiListener;
import com.tk160.yicai.entity.connector.MyWbAuthListener;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.ActivityMgr;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.SharedPrefUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in with phone and password, or through QQ, WeChat or Weibo. The third-party listeners post
 * EventBusValue Tag "0" with the type and unionid, and this screen then signs in on the server with
 * them. A successful sign-in stores the session (token, id, islogin, balance) and closes the screen,
 * opening the home first when no other screen is left open (as after the 403 logout).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etPassword;
    /**
     * Created anew on each QQ tap and kept so onActivityResult can pass Tencent's result to it. It
     * stays null until the first QQ tap, and while it is null nothing is forwarded.
     */
    private BaseUiListener mQQListener;
    /**
     * Holds the handler from the last Weibo tap so authorizeCallBack can receive the result in
     * onActivityResult. It is null until then.
     */
    private SsoHandler mSsoHandler;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws when the same object registers twice, so registration happens
        // only when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);
        findViewById(R.id.tv_login_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // Only the phone is trimmed. The password is sent exactly as typed, surrounding
                // spaces included.
                String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString();
                // If either field is empty, a toast is shown and no request is made.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                    AppToast.showToast("请输入手机号和密码");
                    return;
                }
                Map<String, Object> pam = new HashMap<>();
                pam.put("phone", phone);
                pam.put("password", password);
                login(pam);
                break;
            case R.id.tv_login_qq:
                mQQListener = new BaseUiListener(this);
                // With no Tencent instance in App, the QQ tap does nothing; the listener is still
                // created and kept.
                if (App.mTencent != null) {
                    App.mTencent.login(this, "all", mQQListener);
                }
                break;
            case R.id.tv_login_wechat:
                // The request leaves only through App.wxAPI. This screen learns the outcome only
                // as the Tag "0" event that onThirdLogin handles.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "yicai_login";
                App.wxAPI.sendReq(req);
                break;
            case R.id.tv_login_weibo:
                mSsoHandler = new SsoHandler(this);
                mSsoHandler.authorize(new MyWbAuthListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Third-party sign-in finished on the SDK side: sign in on the server with its type and unionid.
     */
    @Subscribe
    public void onThirdLogin(EventBusValue eventBusValue) {
        // Other tags on the same event type are ignored here. With no threadMode given, the
        // handler runs on the thread that posted the event, so login is started from that thread.
        if (eventBusValue != null && "0".equals(eventBusValue.Tag)) {
            Map<String, Object> pam = new HashMap<>();
            pam.put("type", eventBusValue.type);
            pam.put("unionid", eventBusValue.unionid);
            login(pam);
        }
    }

    /**
     * The reply is read raw: a refused sign-in (any code but 200) has already been toasted by the
     * HTTP layer, and only a 200 reply with a token stores the session.
     */
    private void login(Map<String, Object> pam) {
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/login", pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A non-200 code returns without doing anything more here. A reply without a
                    // "data" object makes getJSONObject throw, which lands in the catch and shows
                    // 登录失败.
                    if (json.optInt("code") != 200) {
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    String token = data.optString("token");
                    // A 200 reply without a token stores nothing and leaves the screen open, with
                    // no toast.
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    // All four values are written before finish, so whatever screen shows next
                    // already finds the signed-in state.
                    SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", token);
                    SharedPrefUtil.getInstance().putString("com.tk160.yicaiid", data.optString("id"));
                    SharedPrefUtil.getInstance().putBool("com.tk160.yicaiislogin", true);
                    SharedPrefUtil.getInstance().putString("com.tk160.yicaibalance", data.optString("balance"));
                    AppToast.showToast("登录成功");
                    // When this is the only screen open, the home screen is started before finish.
                    // Otherwise finishing simply returns to the screen underneath.
                    if (ActivityMgr.getInstance().isOnly(LoginActivity.this)) {
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                    finish();
                } catch (Exception e) {
                    AppToast.showToast("登录失败");
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ and Weibo SDKs deliver their results through this screen.
        if (mQQListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unregistered, a Tag "0" event posted later no longer reaches this screen.
        EventBus.getDefault().unregister(this);
    }
}
