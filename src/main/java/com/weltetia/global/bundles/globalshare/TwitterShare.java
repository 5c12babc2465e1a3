/*
 * Twitter share channel: after JDFacebookShare.init on the host activity, it calls
 * showFormattedToast with "Twitter" and finishes the activity when the com.twitter.android package
 * is missing; otherwise it runs TwitterShareTask behind the storage permission check.
 */
package com.weltetia.global.bundles.globalshare;

import com.weltetia.global.jdsdk.share.JDFacebookShare;

public class TwitterShare
extends BaseShareChannel {
    @Override
    protected String getChannelName() {
        return "twittershare";
    }

    @Override
    protected void onShare() {
        JDFacebookShare.init(this.hostActivity);
        if (!this.isPackageInstalled("com.twitter.android")) {
            this.showFormattedToast("Twitter");
            this.hostActivity.finish();
        } else {
            this.checkStoragePermissionThen(new TwitterShareTask(this));
        }
    }
}
