// Stand-in for the QQ Connect SDK (com.tencent.tauth): UiError. QQ sign-in is not rebuilt.
package com.tencent.tauth;

/**
 * A failed QQ request; the app reads only its message.
 */
public class UiError {
    public String errorMessage;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
    }
}
