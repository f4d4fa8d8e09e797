/*
 * Handles the outcome of a QQ login sent through the Tencent SDK listener callbacks. A parsed
 * response with ret 0 leads to three steps: an EventBusValue with the unionid, type "qq" and Tag
 * "0" is posted on the default EventBus, the openid and access token are stored on the shared
 * App.mTencent, and the user profile is requested. When the response lacks a key that is read,
 * requestUnionid asks the QQ graph endpoint for the unionid with the same access token. On success
 * it repeats those three steps in the same order. Other failures and cancellations end in a toast
 * or a log line.
 */
package com.tk160.yicai.entity.connector;

import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tk160.yicai.app.App;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * The Context passed in is kept and later handed to UserInfo and to HttpClient, whose requests
 * finish after onComplete has returned.
 */
public class BaseUiListener implements IUiListener {
    public Context mContext;

    public BaseUiListener(Context context) {
        this.mContext = context;
    }

    private Object uionid;

    /**
     * A ret other than 0 ends the call with no event and no fallback request. Any JSONException,
     * for example a ret 0 reply without "unionid", skips the rest of the block before anything is
     * posted, and the same object then goes to requestUnionid.
     */
    @Override
    public void onComplete(Object o) {

        // The response carries the access token, so it is not written to the log
        LogUtil.d("QQ授权返回数据为：" + (o != null));
        if (o != null) {
            JSONObject jsonResponse;
            try {
                jsonResponse = (JSONObject) o;
                int ret = jsonResponse.getInt("ret");
                if (ret == 0) {
                    LogUtil.d("QQ授权登录成功");
                    String openID = jsonResponse.getString("openid");
                    String accessToken = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");
                    String unionid = jsonResponse.getString("unionid");
                    // The event is posted before App.mTencent is updated with the new openid and
                    // token.
                    EventBusValue eventBusValue = new EventBusValue();
                    eventBusValue.unionid = unionid;
                    eventBusValue.type = "qq";
                    eventBusValue.Tag = "0";
                    EventBus.getDefault().post(eventBusValue);
                    // The openid and token are stored on the shared App.mTencent, which later SDK
                    // calls such as getQQToken read from.
                    App.mTencent.setOpenId(openID);
                    // Must come before requestUserInfo, which builds its UserInfo from the token
                    // held by App.mTencent.
                    App.mTencent.setAccessToken(accessToken, expires);
                    requestUserInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The unionid is missing from the response; ask the server for it
                requestUnionid((JSONObject) o);
                LogUtil.d("QQ授权失败");
            }
        } else {
            LogUtil.d("QQ授权失败");
        }
    }

    /**
     * Shows a toast and logs the SDK error message; no EventBusValue is posted on this path.
     */
    @Override
    public void onError(UiError uiError) {
        AppToast.showToast("授权失败");
        LogUtil.d("QQ授权失败:" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        AppToast.showToast("取消授权");

    }

    /**
     * Builds UserInfo from the QQToken currently held by App.mTencent, so the openid and token
     * must be set first. The callback reads the reply's fields, and parse errors, SDK errors and
     * cancellation are only logged.
     */
    private void requestUserInfo() {
        UserInfo userInfo = new UserInfo(mContext, App.mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.d("QQ返回用户数据为：" + o);
                if (o != null) {
                    try {
                        JSONObject jo = (JSONObject) o;
                        int ret = jo.getInt("ret");
                        String nickName = jo.getString("nickname");//昵称
                        String gender = jo.getString("gender");//性别
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("QQ返回用户数据失败：" + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.d("QQ返回用户数据失败：" + uiError.errorMessage);

            }

            @Override
            public void onCancel() {
                LogUtil.d("QQ返回用户数据取消");
            }
        });

    }


    /**
     * Reads the access token and expiry from the original login response. If either key is
     * missing, the exception is printed, that value stays the empty string, and the request is
     * still sent with it. The unionid=1 parameter asks the endpoint to include the unionid in its
     * reply.
     */
    public void requestUnionid(JSONObject jsonObject) {
        String access_token = "";
        String expires = "";

        try {
            access_token = jsonObject.getString("access_token");
            expires = jsonObject.getString("expires_in");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied into final locals so the anonymous callback can capture them.
        final String finalExpires = expires;
        final String finalAccess_token = access_token;
        String url = "https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1";
        HttpClient.getInstance().get(mContext, url, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {

                try {
                    // The response is JSONP: callback( {...} );
                    result = result.split("\\(")[1].split("\\)")[0];
                    // For a reply like callback( {"openid":"x"} ); the two splits leave '
                    // {"openid":"x"} ', and JSONObject skips the surrounding spaces.
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply with an "error" key ends silently, with no toast. Otherwise the same
                    // post, store and profile-request steps as in onComplete follow.
                    if (!jsonObject.has("error")) {
                        String unionid = jsonObject.getString("unionid");
                        String openID = jsonObject.getString("openid");
                        EventBusValue eventBusValue = new EventBusValue();
                        eventBusValue.unionid = unionid;
                        eventBusValue.type = "qq";
                        eventBusValue.Tag = "0";
                        EventBus.getDefault().post(eventBusValue);
                        App.mTencent.setOpenId(openID);
                        // The token and expiry come from the first login response, because this
                        // reply is read only for the unionid and openid.
                        App.mTencent.setAccessToken(finalAccess_token, finalExpires);
                        // Calls the enclosing listener's method from inside the anonymous
                        // callback.
                        BaseUiListener.this.requestUserInfo();

                    }


                } catch (JSONException e) {
                    // A parse failure, including a missing unionid or openid, shows the same toast
                    // as a network error.
                    e.printStackTrace();
                    AppToast.showToast("授权失败");
                }

            }

            @Override
            public void onError(String msg) {
                AppToast.showToast("授权失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
