/*
 * Forwards each outcome of the Facebook share dialog to the owning channel's resultListener: a
 * cancel, an error with its exception, or a success with its result string.
 */
package com.weltetia.global.bundles.globalshare;

import com.weltetia.global.jdsdk.share.JDFacebookShareCallBack;

class FacebookShareCallback
implements JDFacebookShareCallBack {
    final FacebookShare owner;

    FacebookShareCallback(FacebookShare facebookShare) {
        this.owner = facebookShare;
    }

    public void onCancel() {
        // The listener is read from the owner at each call, not at construction, so one set after
        // the dialog opened still gets the outcome; with no listener set, the outcome is dropped.
        BaseShareChannel.ShareResultListener shareResultListener = this.owner.resultListener;
        if (shareResultListener != null) {
            shareResultListener.onCancel();
        }
    }

    public void onError(Exception exception) {
        BaseShareChannel.ShareResultListener shareResultListener = this.owner.resultListener;
        if (shareResultListener != null) {
            shareResultListener.onError(exception);
        }
    }

    public void onSuccess(String result) {
        BaseShareChannel.ShareResultListener shareResultListener = this.owner.resultListener;
        if (shareResultListener != null) {
            shareResultListener.onSuccess(result);
        }
    }
}
