/*
 * Receives the result of a Weibo SDK login. A valid session posts an EventBusValue whose unionid
 * is the Weibo uid, with type "weibo" and Tag "0", and then fetches the user's profile from the
 * Weibo users/show endpoint through xUtils. An invalid session logs a line only when the returned
 * bundle carries a code. Cancellation and failure show a toast, and failure also logs the error
 * code. The profile request's callbacks only log outcomes.
 */
package com.tk160.yicai.entity.connector;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.LogUtil;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWbAuthListener implements WbAuthListener {
    public Context mContext;

    public MyWbAuthListener(Context context) {
        this.mContext = context;
    }

    private Object userInfo;

    @Override
    public void onSuccess(Oauth2AccessToken token) {
        // isSessionValid picks the branch. The event is posted before the profile request starts,
        // so subscribers get the uid whether or not that request later succeeds.
        if (token.isSessionValid()) {
            // Only the uid is logged; the token itself stays out of the log
            LogUtil.d("返回信息" + token.getUid());
            EventBusValue eventBusValue = new EventBusValue();
            eventBusValue.unionid = token.getUid();
            eventBusValue.type = "weibo";
            eventBusValue.Tag = "0";
            EventBus.getDefault().post(eventBusValue);
            getUserInfo(token);

        } else {
            // 当您注册的应用程序签名不正确时，就会收到错误Code，请确保签名正确
            String code = token.getBundle().getString("code");
            // A missing or empty code means nothing is logged, and the call ends with no event and
            // no toast.
            if (!TextUtils.isEmpty(code)) {
                LogUtil.d("签名不正确:");
            }
        }
    }

    @Override
    public void cancel() {
        AppToast.showToast("微博登录取消");
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        LogUtil.d("微博登录失败:" + wbConnectErrorMessage.getErrorCode());
        AppToast.showToast("微博登录失败:");
    }

    /**
     * Sends both the token and the uid in the query string. The request runs asynchronously, and
     * its result is not stored on this object.
     */
    public void getUserInfo(Oauth2AccessToken token) {
        String infoUrl = "https://api.weibo.com/2/users/show.json?access_token=" + token.getToken() + "&uid=" + token.getUid();
        RequestParams requestParams = new RequestParams(infoUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A non-null body is accepted without further parsing.
                if (result == null) {
                    LogUtil.d("获取用户信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("获取用户信息失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("获取用户信息取消");
            }

            @Override
            public void onFinished() {
                LogUtil.d("获取用户信息完成");
            }
        });

    }
}
