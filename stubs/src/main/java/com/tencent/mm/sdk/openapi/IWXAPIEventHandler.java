// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): IWXAPIEventHandler. WeChat sign-in is not rebuilt.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives what IWXAPI.handleIntent finds in the intent WeChat started the app's entry activity with.
 */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
