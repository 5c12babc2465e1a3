/*
 * Click handler that reports a "Share_Cancel" click through ShareActivity.reportMtaClick and then
 * finishes the share activity.
 */
package com.weltetia.global.bundles.globalshare;

import android.view.View;

class ShareCancelListener
implements View.OnClickListener {
    final ShareActivity activity;

    ShareCancelListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onClick(View view) {
        ShareActivity.reportMtaClick(this.activity, "Share_Cancel", "", "1_0");
        this.activity.finish();
    }
}
