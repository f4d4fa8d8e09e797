// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): WbSdk. Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Weibo set-up: accepted; nothing needs it, as no Weibo service is reached.
 */
public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
