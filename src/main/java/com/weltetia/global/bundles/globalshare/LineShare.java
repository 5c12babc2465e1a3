/*
 * Shares a page as plain text to the Line app when it is installed, under the channel name
 * "lineshare".
 */
package com.weltetia.global.bundles.globalshare;

import android.content.Intent;

public class LineShare
extends BaseShareChannel {
    static final String LINE_PACKAGE = "jp.naver.line.android";

    @Override
    protected String getChannelName() {
        return "lineshare";
    }

    @Override
    protected void onShare() {
        // Without the Line app a toast names Line; the activity finishes on both paths.
        if (this.isPackageInstalled(LINE_PACKAGE)) {
            // Text is the title, one space, then the URL: for title "Sale" the tests expect "Sale
            // " plus the tracked link ending lineshare#top.
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(LINE_PACKAGE).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, this.shareInfo.getTitle() + " " + this.shareInfo.getUrl());
            this.hostActivity.startActivity(intent);
        } else {
            this.showFormattedToast("Line");
        }
        this.hostActivity.finish();
    }
}
