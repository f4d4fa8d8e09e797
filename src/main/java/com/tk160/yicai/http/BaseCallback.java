/*
 * Abstract receiver for one request's outcome through four hooks; the stored Class token keeps the
 * result type available at runtime despite erasure.
 */
package com.tk160.yicai.http;

import org.xutils.common.Callback;

public abstract class BaseCallback<T> {
    Class<T> mClass;

    public BaseCallback(Class<T> clazz) {
        mClass = clazz;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String msg);

    public abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onFinished();

}
