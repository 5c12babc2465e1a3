/*
 * Facebook share channel: onShare opens the Facebook share dialog for the share URL and reports
 * the outcome through a FacebookShareCallback bound to this channel.
 */
package com.weltetia.global.bundles.globalshare;

import com.weltetia.global.jdsdk.share.JDFacebookShare;

public class FacebookShare
extends BaseShareChannel {
    @Override
    protected String getChannelName() {
        return "facebookshare";
    }

    @Override
    protected void onShare() {
        JDFacebookShare.showShareDialogWithLink(this.hostActivity, this.shareInfo.getUrl(), new FacebookShareCallback(this));
    }
}
