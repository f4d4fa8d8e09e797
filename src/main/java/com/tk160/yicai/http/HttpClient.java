package com.tk160.yicai.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tk160.yicai.api.APIUtils;
import com.tk160.yicai.api.Callback;
import com.tk160.yicai.app.App;
import com.tk160.yicai.constant.Configuration;
import com.tk160.yicai.entity.connector.CallbackJson;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * The front the screens call for the backend. Each call goes to APIUtils (xUtils transport, stored
 * token, 403 logout, toast of a non-200 msg), which hands this class the raw reply body. A
 * BaseCallback of String gets that body as it is; any other gets onSuccess with the body parsed
 * into its class only for code 200, and onError(msg) otherwise. onFinished follows either.
 */
public class HttpClient {

    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** params is copied: APIUtils writes the stored token into the map it gets. */
    public <T> void post(Context ctx, String url, Map<String, Object> params, BaseCallback<T> cb) {
        APIUtils.sendPost(url, new HashMap<>(params), context(ctx), null, join(cb));
    }

    /** The query is already part of url. */
    public <T> void get(Context ctx, String url, BaseCallback<T> cb) {
        APIUtils.sendGet(url, context(ctx), null, join(cb));
    }

    /** Blocks until the reply comes and returns its raw body; not for the main thread. */
    public String postSync(Context ctx, String url, Map<String, Object> params) throws Throwable {
        RequestParams request = new RequestParams(Configuration.apiUrl(url));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            request.addBodyParameter(entry.getKey(), entry.getValue() + "");
        }
        return x.http().postSync(request, String.class);
    }

    private static Context context(Context ctx) {
        return ctx != null ? ctx : App.getAppContext();
    }

    /** The api.Callback that gets the raw body from APIUtils (tClass null) and serves cb. */
    private static <T> Callback<String> join(final BaseCallback<T> cb) {
        return new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                deliver(cb, body);
                cb.onFinished();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                String msg = throwable.getMessage();
                cb.onError(msg != null ? msg : "服务器请求异常");
                cb.onFinished();
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(BaseCallback<T> cb, String body) {
        if (cb.mClass == String.class) {
            cb.onSuccess((T) body);
            return;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        CallbackJson envelope = gson.fromJson(body, CallbackJson.class);
        if (envelope.getCode() != null && envelope.getCode() == 200) {
            cb.onSuccess(gson.fromJson(body, cb.mClass));
        } else {
            cb.onError(envelope.getMsg() != null ? envelope.getMsg() : "服务器请求异常");
        }
    }
}
