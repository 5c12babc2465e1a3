/*
 * Broadcast receiver that turns the three tweet-composer result actions (upload success, upload
 * failure, compose cancel) into toasts with strings i, e and b. A null intent, a missing action or
 * any other action is ignored.
 */
package com.weltetia.global.bundles.globalshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltetia.global.bundles.globalshare.feature.R;
import com.weltetia.jdsdk.widget.ToastUtils;
import com.weltetia.sdk.log.Log;

public class TwitterShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(action)) {
            // Log.D gates only the debug lines; the toasts show either way.
            if (Log.D) {
                Log.d("TwitterShareReceiver", "Twitter onSuccess");
            }

            ToastUtils.showToastY(R.string.i);
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(action)) {
            if (Log.D) {
                Log.d("TwitterShareReceiver", "Twitter onError");
            }
            ToastUtils.showToastY(R.string.e);
        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(action)) {
            if (Log.D) {
                Log.d("TwitterShareReceiver", "Twitter onCancel");
            }
            ToastUtils.showToastY(R.string.b);
        }
    }
}
