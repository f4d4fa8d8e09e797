// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth): Oauth2AccessToken. Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A Weibo access token with its user id; valid when it holds a token.
 */
public class Oauth2AccessToken {
    private final String mToken;
    private final String mExpiresIn;
    private String mUid;

    public Oauth2AccessToken(String accessToken, String expiresIn) {
        mToken = accessToken;
        mExpiresIn = expiresIn;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken);
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    /** The token's fields as the Weibo reply names them. */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", mUid);
        bundle.putString("access_token", mToken);
        bundle.putString("expires_in", mExpiresIn);
        return bundle;
    }
}
