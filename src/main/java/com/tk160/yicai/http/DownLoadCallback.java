package com.tk160.yicai.http;

import org.xutils.common.Callback;

public interface DownLoadCallback<T> {

    /**
     * 下载成功
     *
     * @param result
     */
    void onSuccess(T result, String path);

    /**
     * 下载失败
     *
     * @param ex
     * @param isOnCallback
     */
    void onError(Throwable ex, boolean isOnCallback,String msg);

    /**
     * 下载取消
     *
     * @param cex
     */
    void onCancelled(Callback.CancelledException cex);

    /**
     * 请求结束（不区分是否下载成功、下载失败、下载取消，都会执行）
     */
    void onFinished();


    /**
     * 等待下载
     */
    void onWaiting();

    /**
     * 开始下载
     */
    void onStarted();


    /**
     * 下载中
     * @param total
     * @param current
     * @param isDownloading
     * @param path
     */
    void onLoading(long total, long current, boolean isDownloading, String path);


}
