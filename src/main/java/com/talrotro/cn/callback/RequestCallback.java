/*
 * Reports an OSS request's outcome: success with its result and a URL, failure with client and
 * service exceptions.
 */
package com.talrotro.cn.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * OSS 请求回调
 */
public interface RequestCallback<Request, Result> {

    void onSuccess(Request request, Result result, String url);

    void onFailure(Request request, ClientException clientException, ServiceException serviceException);

}
