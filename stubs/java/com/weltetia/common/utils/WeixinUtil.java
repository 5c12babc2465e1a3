/*
 * Plain stand-in for the common library's WeChat helper (WeChat's SDK is not rebuilt here): the
 * checks read the installed WeChat package, and a share hands its content to WeChat in an Intent.
 */
package com.weltetia.common.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weltetia.common.BaseApplication;
import com.weltetia.common.entity.ShareInfo;

public class WeixinUtil {
    public static final String PACKAGE = "com.tencent.mm";
    /** Older WeChat builds can't take a share. */
    public static final int MIN_SHARE_VERSION_CODE = 100;

    private static PackageInfo wechat() {
        try {
            return BaseApplication.getInstance().getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isWXInstalled() {
        return wechat() != null;
    }

    public static boolean isWXSupportShare() {
        PackageInfo info = wechat();
        return info != null && info.versionCode >= MIN_SHARE_VERSION_CODE;
    }

    public static void doWXShare(ShareInfo shareInfo, boolean toFriends, byte[] imageBytes) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(PACKAGE)
                .setType("text/plain")
                .putExtra("scene", toFriends ? "friends" : "moments")
                .putExtra(Intent.EXTRA_TITLE, shareInfo.getTitle())
                .putExtra(Intent.EXTRA_TEXT, toFriends ? shareInfo.getWxcontent() : shareInfo.getWxMomentsContent())
                .putExtra("url", shareInfo.getUrl())
                .putExtra("image", imageBytes)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }
}
