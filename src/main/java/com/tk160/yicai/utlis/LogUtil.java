package com.tk160.yicai.utlis;

import android.util.Log;

import com.tk160.yicai.constant.Configuration;

/**
 * Debug log under the tag "yicai", written only when Configuration.logcat is on.
 */
public class LogUtil {

    private static final String TAG = "yicai";

    public static void d(String msg) {
        if (Configuration.logcat) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
