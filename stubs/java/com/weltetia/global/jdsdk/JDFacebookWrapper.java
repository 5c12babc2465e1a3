/*
 * Plain stand-in for the Facebook SDK wrapper (Facebook's SDK is not rebuilt here): hands the
 * forwarded activity result to the share that is waiting for it.
 */
package com.weltetia.global.jdsdk;

import android.content.Intent;

import com.weltetia.global.jdsdk.share.JDFacebookShare;

public class JDFacebookWrapper {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        JDFacebookShare.onActivityResult(requestCode, resultCode);
    }
}
