// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth): AuthInfo. Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo key, redirect URL and scope: accepted; nothing reads them, as no Weibo service
 * is reached.
 */
public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
