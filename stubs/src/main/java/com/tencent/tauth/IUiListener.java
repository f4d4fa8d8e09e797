// Stand-in for the QQ Connect SDK (com.tencent.tauth): IUiListener. QQ sign-in is not rebuilt.
package com.tencent.tauth;

/**
 * The answer to a QQ request: the reply JSON, an error, or cancelled.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
