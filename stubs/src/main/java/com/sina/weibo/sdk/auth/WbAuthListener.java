// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth): WbAuthListener. Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

/**
 * The answer to a Weibo sign-in: a token, cancelled, or a failure.
 */
public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
