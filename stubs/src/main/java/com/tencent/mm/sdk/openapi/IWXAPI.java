// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): IWXAPI. WeChat sign-in is not rebuilt.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat: register, send a request, and read WeChat's answer from the intent
 * that started the app's wxapi.WXEntryActivity.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
