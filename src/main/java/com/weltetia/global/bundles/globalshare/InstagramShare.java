package com.weltetia.global.bundles.globalshare;

import android.content.Intent;
import android.net.Uri;

public class InstagramShare
extends BaseShareChannel {
    /**
     * Used both to check that Instagram is installed and as the only package the share intent may
     * go to.
     */
    static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    @Override
    protected String getChannelName() {
        return "instagramshare";
    }

    @Override
    protected void onShare() {
        // Without the Instagram app a toast names Instagram and the activity closes; otherwise
        // the image is picked once storage permission is held.
        if (!this.isPackageInstalled(INSTAGRAM_PACKAGE)) {
            this.showFormattedToast("Instagram");
            this.hostActivity.finish();
        } else {
            this.checkStoragePermissionThen(new InstagramShareTask(this));
        }
    }

    /**
     * Shares the image only with Instagram, then finishes the host activity. The activity is not
     * kept open to wait for an answer.
     */
    static void shareImage(InstagramShare owner, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(INSTAGRAM_PACKAGE).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, imageUri);
        owner.hostActivity.startActivity(intent);
        owner.hostActivity.finish();
    }
}
