/*
 * Messenger share channel: when the generic template dialog can be shown, it shares title,
 * subtitle, URL and icon through it; otherwise it calls showFormattedToast with "Messenger". The
 * host activity is finished on both paths.
 */
package com.weltetia.global.bundles.globalshare;

import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.global.jdsdk.share.JDMessengerShare;

public class MessengerShare
extends BaseShareChannel {
    @Override
    protected String getChannelName() {
        return "messengershare";
    }

    @Override
    protected void onShare() {
        String iconUrl = this.shareInfo.getIconUrl();
        if (JDMessengerShare.canShowGenericTemplateDialog()) {
            // An empty or null icon URL becomes "", so Uri.parse never receives null.
            JDMessengerShare.shareToGenericTemplate(this.hostActivity, this.shareInfo.getTitle(), this.shareInfo.getSubTitle(), this.shareInfo.getUrl(), Uri.parse(TextUtils.isEmpty(iconUrl) ? "" : iconUrl));
            this.hostActivity.finish();
        } else {
            this.showFormattedToast("Messenger");
            this.hostActivity.finish();
        }
    }
}
