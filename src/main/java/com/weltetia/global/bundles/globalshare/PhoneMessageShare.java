package com.weltetia.global.bundles.globalshare;

import android.content.Intent;
import android.net.Uri;

public class PhoneMessageShare
extends BaseShareChannel {
    @Override
    protected String getChannelName() {
        return "messageshare";
    }

    @Override
    protected void onShare() {
        // Hands title and link to the phone's messaging app, with no recipient set.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra("sms_body", this.shareInfo.getTitle() + " " + this.shareInfo.getUrl());
        this.hostActivity.startActivity(intent);
        // No result is awaited; the share screen closes as soon as the messaging app is asked to
        // open.
        this.hostActivity.finish();
    }
}
