/*
 * Receives WeChat SDK callbacks and completes a WeChat login. onCreate hands the launching intent
 * to the shared API object, which calls back onReq or onResp. onResp closes the activity on every
 * error code and sends successful responses to requestType. A login response carries a code that
 * requestAccessToken trades over HTTP for a token, openid and unionid. The unionid is broadcast on
 * EventBus, and the token then drives requestUserInfo, whose result is only logged.
 */
package com.tk160.yicai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.utlis.AppToast;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Both values are concatenated into the token request query in requestAccessToken.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * requestType compares these against BaseResp.getType(): 1 marks an auth response and 2 marks
     * a share response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        try {
            // Dispatches the intent to onReq or onResp on this activity. If this throws, the
            // exception is only printed and the activity stays open.
            App.wxAPI.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d(baseReq.openId);
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d("onResp: 请求类型" + baseResp.getType() + baseResp.errCode);
        // Only ERR_OK continues. Every other code, including unlisted ones through default, shows
        // a toast and closes the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                AppToast.showToast("\"发送被拒绝\"", Toast.LENGTH_LONG);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                AppToast.showToast("发送取消", Toast.LENGTH_LONG);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                requestType(baseResp);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                AppToast.showToast("不支持错误", Toast.LENGTH_LONG);
                finish();
                break;
            default:
                AppToast.showToast("发送返回", Toast.LENGTH_LONG);
                finish();
                break;
        }
    }

    /**
     * Only reached with ERR_OK. A login response must be a SendAuth.Resp to carry the code;
     * otherwise the user is sent back to LoginActivity. A share response needs nothing more, so
     * the activity just closes.
     */
    public void requestType(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                //拿到了微信返回的code，立马再去请求access_token
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    LogUtil.d("onResp: 请求返回的code");
                    //去请求token
                    requestAccessToken(code);
                } else {
                    AppToast.showToast("授权失败");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case RETURN_MSG_TYPE_SHARE:
                finish();
                break;
        }
    }

    private void requestAccessToken(String code) {
        // The code is appended unencoded as the last query parameter, after the app id and secret.
        RequestParams requestParams = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token" +
                "?appid=" + APP_ID +
                "&secret=" + APP_SECRET +
                "&grant_type=authorization_code" +
                "&code=" + code);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        LogUtil.d("请求返回的token，openid等信息");
                        // getString throws JSONException when a key is absent. For example, a
                        // reply holding only an error code and message lands in the catch below,
                        // which shows a failure toast and closes the activity.
                        JSONObject jsonObject = new JSONObject(result);
                        String access_token = jsonObject.getString("access_token");
                        String openid = jsonObject.getString("openid");
                        String unionid = jsonObject.getString("unionid");
                        //通过eventbus 发送微信登录的unionid
                        EventBusValue eventBusValue = new EventBusValue();
                        // The unionid is posted before the profile request, so subscribers get it
                        // even if that request fails.
                        eventBusValue.unionid = unionid;
                        eventBusValue.type = "wechat";
                        eventBusValue.Tag = "0";
                        EventBus.getDefault().post(eventBusValue);
                        // Nothing finishes here; requestUserInfo closes the activity when its own
                        // request completes.
                        requestUserInfo("https://api.weixin.qq.com/sns/userinfo" +
                                "?access_token=" + access_token + "&openid=" + openid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppToast.showToast("授权失败");
                        finish();
                    }
                } else {
                    LogUtil.d("获取token失败");
                    AppToast.showToast("授权失败");
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("获取token失败" + ex.getMessage());
                AppToast.showToast("授权失败");
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("获取token取消");
                // A cancelled token request closes without a toast, unlike the error path.
                finish();
            }

            @Override
            public void onFinished() {
                // Nothing closes here, because the success path must stay open for
                // requestUserInfo.
                LogUtil.d("获取token完成");
            }
        });

    }

    /**
     * Fetches the profile with the token and openid already in the URL. The reply is only logged,
     * never parsed.
     */
    private void requestUserInfo(String url) {
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    LogUtil.d("获取用户信息为：" + result);
                } else {
                    LogUtil.d("请求个人信息失败取消");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("请求个人信息失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("请求个人信息失败取消");
            }

            @Override
            public void onFinished() {
                LogUtil.d("请求个人信息完成");
                // The activity closes here rather than in the other callbacks, so it ends once
                // this request finishes, whatever the outcome.
                finish();
            }
        });
    }


}
