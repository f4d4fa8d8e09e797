package com.tk160.yicai.constant;

import android.text.TextUtils;

/**
 * App-wide settings: the debug-log switch, the sign-in SDK keys and the place that points the
 * app's own API at another server (the JVM system property {@code yicai.api}).
 */
public class Configuration {
    /** Debug logging (LogUtil, xUtils, Bugly). */
    public static final boolean logcat = true;

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /** Scheme and host of the app's own backend, as written in every endpoint URL. */
    private static final String API_BASE = "https://api.quiz.example";

    /**
     * Returns url with {@link #API_BASE} replaced by the base URL in the system property
     * {@code yicai.api} (e.g. "http://127.0.0.1:8123"), path and query kept, when the property is
     * set and url is on the app's own backend. Otherwise url unchanged.
     */
    public static String apiUrl(String url) {
        String base = System.getProperty("yicai.api");
        if (TextUtils.isEmpty(base) || !url.startsWith(API_BASE + "/")) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(API_BASE.length());
    }
}
