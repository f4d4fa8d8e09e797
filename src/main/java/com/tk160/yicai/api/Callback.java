/*
 * Receives an APIUtils request's parsed result, or its failure.
 */
package com.tk160.yicai.api;

public interface Callback<T> {
    void onSuccess(T data);

    void onError(Throwable throwable, boolean isOnCallback);
}
