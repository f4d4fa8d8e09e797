// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase): BaseResp. WeChat sign-in is not rebuilt.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: its result code and the request type it answers.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    /** Result codes of errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
