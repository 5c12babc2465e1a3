/*
 * Plain stand-in for the Facebook SDK wrapper's share dialog (Facebook's SDK is not rebuilt here):
 * the link goes to the Facebook app with an Intent, and the app's answer, forwarded through
 * JDFacebookWrapper, ends the share: OK is a success, anything else a cancel; an app that can't
 * be started is an error.
 */
package com.weltetia.global.jdsdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.weltetia.sdk.log.Log;

public class JDFacebookShare {
    public static final String PACKAGE = "com.facebook.katana";
    public static final int REQUEST_CODE = 0xFB;
    private static JDFacebookShareCallBack pending;

    public static void init(Activity activity) {
        Log.d("JDFacebookShare", "init");
    }

    public static void showShareDialogWithLink(Activity activity, String url, JDFacebookShareCallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url);
        pending = callBack;
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            pending = null;
            callBack.onError(e);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode) {
        JDFacebookShareCallBack callBack = pending;
        if (requestCode != REQUEST_CODE || callBack == null) {
            return;
        }
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            callBack.onSuccess("");
        } else {
            callBack.onCancel();
        }
    }
}
