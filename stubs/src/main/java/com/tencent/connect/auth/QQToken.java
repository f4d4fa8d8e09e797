// Stand-in for the QQ Connect SDK (com.tencent.connect.auth): QQToken. QQ sign-in is not rebuilt.
package com.tencent.connect.auth;

/**
 * The openid and access token of the signed-in QQ user, as the app stored them.
 */
public class QQToken {
    private String mOpenId;
    private String mAccessToken;

    public QQToken(String appId) {
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /** The expiry is not kept: nothing here checks it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }
}
