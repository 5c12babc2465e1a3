/*
 * Plain stand-in for the Twitter composer wrapper (Twitter's SDK is not rebuilt here): the text
 * and link go to the Twitter app with an Intent; an app that can't be started throws. The app
 * reports the upload by broadcast (TwitterShareReceiver), so its activity result is only logged.
 */
package com.weltetia.global.jdsdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.weltetia.sdk.log.Log;

public class JDTwitterShare {
    public static final String PACKAGE = "com.twitter.android";

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("JDTwitterShare", "activity result " + requestCode + ": " + resultCode);
    }

    public static void shareForNativeComposer(Activity activity, Uri imageUri, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text + " " + url);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        activity.startActivity(intent);
    }
}
