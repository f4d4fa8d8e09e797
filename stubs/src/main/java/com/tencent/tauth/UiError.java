// Stand-in for the QQ Connect SDK (com.tencent.tauth): UiError. QQ sign-in is not rebuilt.
package com.tencent.tauth;

/**
 * A failed QQ request: code, message and detail.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
