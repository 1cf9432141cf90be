/*
 * Receives ApiManager.post results: a Throwable on transport failure, the response text on
 * success.
 */
package com.talrotro.cn.net;

/**
 * 接口返回监听
 */

public interface ResponseCallback<T> {

    void onError(T errorMsg);

    void onSuccess(T responseBody);
}
