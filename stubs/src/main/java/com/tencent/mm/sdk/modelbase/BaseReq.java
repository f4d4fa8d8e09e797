// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase): BaseReq. WeChat sign-in is not rebuilt.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat (or from WeChat to the app).
 */
public abstract class BaseReq {
    public String openId;
}
