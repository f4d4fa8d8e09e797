// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.sso): SsoHandler. Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * Starts a Weibo sign-in. No Weibo app or account exists here: authorize answers "cancelled" to
 * the listener at once, so no activity result ever follows.
 */
public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.cancel();
    }

    /** Nothing is ever pending, so there is no result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
