/*
 * Sends POST and GET requests through xUtils to addresses built by Configuration.apiUrl, and turns
 * each JSON reply into the caller's type before passing it to a Callback. Both senders pass the
 * reply text to convert. convert first reads the reply as CallbackJson to check its status code:
 * 200 is parsed into tClass; 403 clears the stored user info, closes the tracked activities and
 * opens the login screen; any other code shows the server message as a toast. An empty reply or a
 * null result from convert goes to Callback.onError with a toast, and transport errors are passed
 * on unchanged. POST also adds the saved token to the request body.
 */
package com.tk160.yicai.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tk160.yicai.constant.Configuration;
import com.tk160.yicai.entity.connector.CallbackJson;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.utlis.ActivityMgr;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.MD5Utils;
import com.tk160.yicai.utlis.Network;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.utlis.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static helpers only, with no shared instance state; each request carries its own Context, target
 * class and Callback, captured by the anonymous xUtils callback.
 */
public class APIUtils {
    /**
     * 请求超时 8 秒
     */
    private static final int TIME_OUT = 8 * 1000;
    /**
     * 编码
     */
    private static final String ENCODING = "UTF-8";
    private static final String DATA_PARAM_NAME = "data";
    private static final String SIGN_PARAM_NAME = "sign";
    private static final String TOKEN_PARAM_NAME = "token";
    private static final String UPDATE_PIC = "pic";
    /**
     * 签名密钥
     */
    private static final String PRIVATE_KEY = "YOUR_SIGN_KEY";

    /**
     * Requires network first: without it mCallback.onError gets a "check network" throwable with
     * isOnCallback=false and a toast is shown, and nothing is sent. With network, a null url,
     * parameters or mCallback drops the request after a log line, so the caller then gets no
     * callback at all.
     */
    public static <T> void sendPost(String url, Map<String, Object> parameters, final Context context, final Class<T> tClass, final Callback<T> mCallback) {
        if (Network.isNetworkConnected(context)) {
            LogUtil.d("发送POST请求...");
            if (url == null || parameters == null || mCallback == null) {
                LogUtil.d("url或请求参数为空");
                return;
            }
            LogUtil.d("请求URL：" + url);
            // The url argument is a path that Configuration.apiUrl turns into the full request
            // address; the same call is used by sendGet.
            RequestParams params = new RequestParams(Configuration.apiUrl(url));
            // The token is written into the caller's own map, so that map afterwards holds a token
            // entry and a reused map keeps it; no entry is added when the stored token is empty.
            if (!TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.tk160.yicaitoken"))) {
                parameters.put("token", SharedPrefUtil.getInstance().getString("com.tk160.yicaitoken"));
            }

            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                // Each value is sent as its string form through concatenation, so a null value
                // goes out as the text null and a number as its toString, for example 3 becomes
                // "3".
                params.addBodyParameter(entry.getKey(), entry.getValue() + "");
            }

            LogUtil.d("请求参数:" + parameters.toString());
            // Every reply, whatever its status code, reaches onSuccess below as a raw string, and
            // convert decides whether it counts as success.
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String returnData) {
                    // An empty body counts as a server failure: the caller gets onError with
                    // isOnCallback=false, and convert is never reached.
                    if (returnData == null || TextUtils.isEmpty(returnData)) {
                        mCallback.onError(new Throwable("服务器请求异常"), false);
                        Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
                        LogUtil.d("服务器请求异常" + returnData);
                        return;
                    }
                    LogUtil.d("请求返回的数据:" + returnData);

                    // By the time convert returns it may already have shown a toast or started the
                    // login screen; only a null result is turned into onError here.
                    T parseObject = convert(returnData, context, tClass);

                    if (parseObject != null) {
                        mCallback.onSuccess(parseObject);
                    } else {
                        mCallback.onError(new Throwable("服务器请求异常"), false);
                        Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
                        LogUtil.d("服务器请求异常" + parseObject);
                        return;
                    }
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.d("请求异常:" + ex.getMessage());
                    // Transport failures from xUtils are passed on with their own throwable and
                    // flag, and no toast is shown here.
                    mCallback.onError(ex, isOnCallback);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    LogUtil.d("取消请求");
                }

                @Override
                public void onFinished() {
                    LogUtil.d("请求完成");
                }
            });
        } else {
            mCallback.onError(new Throwable("请检查网络"), false);
            LogUtil.d("无网络");
            AppToast.showToast("请检查网络");
        }

    }

    /**
     * Handles replies the same way as sendPost, but it skips the network check, adds no token and
     * sends no body, so any query must already be part of url. A null url or mCallback drops the
     * request silently.
     */
    public static <T> void sendGet(String url, final Context context, final Class<T> tClass, final Callback<T> mCallback) {
        LogUtil.d("发送GET请求...");
        if (url == null || mCallback == null) {
            LogUtil.d("url或请求参数为空");
            return;
        }
        LogUtil.d("请求URL：" + url);
        RequestParams params = new RequestParams(Configuration.apiUrl(url));

        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String returnData) {
                if (returnData == null || TextUtils.isEmpty(returnData)) {
                    mCallback.onError(new Throwable("服务器请求异常"), false);
                    Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
                    LogUtil.d("服务器请求异常" + returnData);
                    return;
                }

                LogUtil.d("请求返回的数据:" + returnData);

                // The same convert path as POST, so a 403 reply to a GET also logs the user out
                // and opens the login screen.
                T parseObject = convert(returnData, context, tClass);

                if (parseObject != null) {
                    mCallback.onSuccess(parseObject);
                } else {
                    mCallback.onError(new Throwable("服务器请求异常"), false);
                    Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
                    LogUtil.d("服务器请求异常" + parseObject);
                    return;
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("请求异常:" + ex.getMessage());
                // As with POST, the xUtils error is passed straight to the caller without a toast.
                mCallback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.d("取消请求");
            }

            @Override
            public void onFinished() {
                LogUtil.d("请求完成");
            }
        });
    }

    private static Map<String, Object> createParametersSignature(Map<String, Object> parameters) {
        LogUtil.d("创建参数签名...");
        // 参数排序
        List<String> params = null;
        Map<String, Object> signatureParams = null;
        String data = "";
        String pic = "";

        LogUtil.d("令牌:" + parameters.get("token"));

        params = new ArrayList<String>();
        params.add("token=maiweike");
        signatureParams = new HashMap<String, Object>();
        signatureParams.put("token", "maiweike");

        if (parameters != null && parameters.size() > 0) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (!TOKEN_PARAM_NAME.equalsIgnoreCase(entry.getKey()) && !SIGN_PARAM_NAME.equalsIgnoreCase(entry.getKey())) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    if (entry.getValue() instanceof Boolean && !(Boolean) entry.getValue()) {
                        continue;
                    }
                    if (entry.getValue() instanceof Number && ((Number) entry.getValue()).floatValue() == 0) {
                        continue;
                    }
                    if (entry.getValue() instanceof String && TextUtils.isEmpty((String) entry.getValue())) {
                        continue;
                    }

                    if (DATA_PARAM_NAME.equalsIgnoreCase(entry.getKey())) {
                        data = entry.getValue().toString();
                        continue;
                    } else if (UPDATE_PIC.equalsIgnoreCase(entry.getKey())) {
                        pic = entry.getValue().toString();
                        continue;
                    }
                    signatureParams.put(entry.getKey(), entry.getValue().toString());
                    params.add(entry.getKey() + "=" + entry.getValue().toString());
                }
            }
        }


        if (params.size() > 0) {
            // 排序
            Collections.sort(params);

            // 拼接成字符串
            String keyValueStr = StringUtils.join(params, "&") + "";
            LogUtil.d("拼接后的字符串:" + keyValueStr);
            // 签名
            String signature = MD5Utils.MD5(keyValueStr + "&" + PRIVATE_KEY);


            if (!TextUtils.isEmpty(data)) {
                signatureParams.put(DATA_PARAM_NAME, data);
            }

            if (!TextUtils.isEmpty(pic)) {
                signatureParams.put(UPDATE_PIC, pic);
            }

            signatureParams.put(SIGN_PARAM_NAME, signature);
        }
        LogUtil.d("参数:" + signatureParams);
        return signatureParams;
    }


    /**
     * One Gson instance that keeps nulls reads the body twice: first as CallbackJson to get code
     * and msg, then into tClass. When tClass is null, the raw string is returned through an
     * unchecked cast, so T must then be String.
     */
    private static <T> T convert(String returnData, Context context, Class<T> tClass) {
        Gson gson = new GsonBuilder().serializeNulls().create();//用于CallbackJson解析

        if (TextUtils.isEmpty(returnData) || returnData == null) {
            Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
            LogUtil.d("服务器未响应");
        } else {
            CallbackJson callbackJson = gson.fromJson(returnData, CallbackJson.class);
            // A reply that Gson reads as null (such as "null") gives null, which the sender reports as a failure.
            if (callbackJson == null) {
                return null;
            }
            Integer code = callbackJson.getCode();
            callbackJson.getData();
            String msg = callbackJson.getMsg();

            // Example: a body whose code is 200 is parsed into tClass and returned at once, and
            // sendPost or sendGet then passes it to onSuccess.
            if (code == 200) {
                if (tClass == null) {
                    return (T) returnData;
                }

                return gson.fromJson(returnData, tClass);
            } else if (code == 403) {

                // The stored user info is cleared and the tracked activities are removed before
                // the login screen is started; the method then falls through and still parses the
                // body below.
                SharedPrefUtil.getInstance().clearUserInfor();
                ActivityMgr.getInstance().removeAll();
                AppToast.showToast("登录失效，或你的账号在别的设备上登录");
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                // For any other code the server's msg is shown as a toast (a null msg shows as the
                // text null). The body is still parsed below, so the caller's onSuccess receives
                // the parsed reply and has to check its code itself.
                Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
                LogUtil.d("返回msg数据：" + msg);
            }
        }

        // Reached for empty input and for every code other than 200; when tClass is null, the raw
        // text is returned as it came in.
        if (tClass != null) {
            return gson.fromJson(returnData, tClass);
        }
        return (T) returnData;
    }
}
