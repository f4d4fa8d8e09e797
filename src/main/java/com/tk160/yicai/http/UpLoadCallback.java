/*
 * Abstract receiver with hooks for an upload's waiting, start, progress, success, error, cancel
 * and finish; the stored Class token keeps the result type T available at runtime.
 */
package com.tk160.yicai.http;

import org.xutils.common.Callback;

/**
 * 上传回调
 * @param <T>
 */
public abstract class UpLoadCallback<T> {
    Class<T> mClass;

    public UpLoadCallback(Class<T> clazz) {
        mClass = clazz;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable ex, String msg);

    protected abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onFinished();

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current, boolean isUploading, String msg);

}
