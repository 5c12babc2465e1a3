/*
 * Opens the native Twitter composer with the owner's share title and URL, and closes the host
 * activity when that fails.
 */
package com.weltetia.global.bundles.globalshare;

import android.text.TextUtils;

import com.weltetia.global.bundles.globalshare.feature.R;
import com.weltetia.global.jdsdk.share.JDTwitterShare;
import com.weltetia.jdsdk.widget.ToastUtils;

class TwitterShareTask
implements Runnable {
    final TwitterShare owner;

    TwitterShareTask(TwitterShare twitterShare) {
        this.owner = twitterShare;
    }

    @Override
    public void run() {
        // Without a host activity or share info, the task does nothing.
        if (this.owner.hostActivity != null && this.owner.shareInfo != null) {
            try {
                String title = this.owner.shareInfo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Every asterisk is removed, so "*Sale* today" becomes "Sale today"; an empty
                    // or null title is passed on unchanged.
                    title = title.replaceAll("\\*", "");
                }
                JDTwitterShare.shareForNativeComposer(this.owner.hostActivity, null, title, this.owner.shareInfo.getUrl());
                return;
            }
            catch (Exception exception) {
                // Any exception from the composer shows a toast from a string resource and
                // finishes the host activity.
                ToastUtils.showToastY(this.owner.hostActivity.getResources().getString(R.string.e));
                this.owner.hostActivity.finish();
                return;
            }
        }
    }
}
