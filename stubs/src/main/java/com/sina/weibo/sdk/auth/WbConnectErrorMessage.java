// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth): WbConnectErrorMessage. Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

/**
 * Why a Weibo sign-in failed.
 */
public class WbConnectErrorMessage {
    private final String mErrorCode;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
