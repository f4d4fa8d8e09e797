// Stand-in for the QQ Connect SDK (com.tencent.connect): UserInfo. QQ sign-in is not rebuilt.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Fetches the QQ profile of a token's user. No QQ account exists here, so it answers "cancelled".
 */
public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
