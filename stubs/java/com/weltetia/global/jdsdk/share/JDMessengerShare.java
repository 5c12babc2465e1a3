/*
 * Plain stand-in for the Messenger share of the Facebook SDK wrapper (not rebuilt here): the
 * generic template needs the Messenger app, and goes to it with an Intent.
 */
package com.weltetia.global.jdsdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.weltetia.common.BaseApplication;

public class JDMessengerShare {
    public static final String PACKAGE = "com.facebook.orca";

    public static boolean canShowGenericTemplateDialog() {
        try {
            BaseApplication.getInstance().getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareToGenericTemplate(Activity activity, String title, String subtitle, String url, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_SUBJECT, subtitle)
                .putExtra(Intent.EXTRA_TEXT, url)
                .putExtra("imageUrl", imageUri.toString());
        activity.startActivity(intent);
    }
}
