/*
 * Plain stand-in for the Facebook SDK wrapper's share callback (Facebook's SDK is not rebuilt here).
 */
package com.weltetia.global.jdsdk.share;

public interface JDFacebookShareCallBack {
    void onSuccess(String result);

    void onError(Exception exception);

    void onCancel();
}
