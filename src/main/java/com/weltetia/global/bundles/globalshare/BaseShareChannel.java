/*
 * Base for one share target. share() records the host activity and share info, sends a
 * "publicShare" report request, and then asks ShareUtil to shorten the URL built by
 * buildShareUrl(). ShortUrlCallback writes the short URL, or the long one when shortening returns
 * empty, back into shareInfo and then calls the subclass's onShare(), so onShare() runs with the
 * rewritten URL. The fields set in share() are read by every helper here, so saveBitmapToUri,
 * isPackageInstalled, checkStoragePermissionThen and showFormattedToast need share() to have run
 * first. ShareImageListener uses saveBitmapToUri and getDefaultShareImageUri to turn a downloaded
 * picture into a media-store uri.
 */
package com.weltetia.global.bundles.globalshare;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.global.bundles.globalshare.feature.R;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.List;

public abstract class BaseShareChannel {
    /**
     * Set by share(). While it is null, buildShareUrl() returns an empty string.
     */
    protected ShareInfo shareInfo;
    protected BaseActivity hostActivity;
    /**
     * Assigned only when the host passed to share() implements ShareResultListener; otherwise it
     * keeps its previous value, which is null on a fresh instance.
     */
    protected ShareResultListener resultListener;

    public interface ShareResultListener {

        void onSuccess(String resMsg);

        void onError(Exception e);

        void onCancel();
    }


    /**
     * Receives the uri that ShareImageListener produces: either a saved download or the default
     * image.
     */
    interface ShareImageTarget {
        void onImageReady(Uri uri);
    }

    /**
     * Used as the utm_medium value in the shared URL and as the "channel" parameter of the report
     * request; CopyLinkChannel returns "copyshare".
     */
    protected abstract String getChannelName();

    protected abstract void onShare();

    final String buildShareUrl() {
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl())) {
            return "";
        }
        String shareUrl = shareInfo.getUrl();
        Log.d("BaseShareChannel", "mShareInfo.getUrl:" + shareUrl);
        Uri inUri = Uri.parse(shareUrl);
        if (inUri != null) {
            String scheme = inUri.getScheme();
            String host = inUri.getHost();
            int port = inUri.getPort();
            String path = inUri.getPath();
            String query = inUri.getQuery();
            String ref = inUri.getFragment();
            if (!TextUtils.isEmpty(scheme)) {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(host)) {
                    sb.append(scheme).append("://").append(host);
                }
                // Uri.getPort() returns -1 when the URL names no port, so no port is written in
                // that case.
                if (port != -1) {
                    sb.append(":").append(port);
                }
                if (!TextUtils.isEmpty(path)) {
                    sb.append(path);
                }
                // The "?" is written even without an original query, so the tracking parameters
                // always sit in the query string.
                sb.append("?");
                if (!TextUtils.isEmpty(query)) {
                    // Each distinct key is written once with its first value, decoded and then
                    // re-encoded, so a=1&a=2 becomes a=1; every pair ends with "&", ready for the
                    // tracking parameters.
                    for (String key : inUri.getQueryParameterNames()) {
                        sb.append(key).append("=").append(Uri.encode(inUri.getQueryParameter(key))).append("&");
                    }
                }
                sb.append("force_open=share&utm_source=androidapp&utm_medium=" + Uri.encode(getChannelName()));
                if (!TextUtils.isEmpty(ref)) {
                    sb.append("#").append(ref);
                    // For these two channel names a "?" also follows the fragment, giving for
                    // example ...#f?.
                    if (TextUtils.equals(getChannelName(), "wechatshare") || TextUtils.equals(getChannelName(), "momentshare")) {
                        sb.append("?");
                    }
                }
                shareUrl = sb.toString();
            }
        }
        Log.d("BaseShareChannel", "newUrl:" + shareUrl);
        return shareUrl;
    }

    /**
     * Inserts the bitmap into the shared image store with the app's package name as both title and
     * description, and returns the resulting content uri. Returns null when the insert yields no
     * uri string. Reads hostActivity, so share() must have run first.
     */
    final Uri saveBitmapToUri(Bitmap bitmap) {
        ContentResolver resolver = hostActivity.getContentResolver();
        Context context = hostActivity.getApplicationContext();
        String pkg = context.getPackageName();
        String imageUri = MediaStore.Images.Media.insertImage(resolver, bitmap, pkg, pkg);
        if (TextUtils.isEmpty(imageUri)) {
            return null;
        }
        return Uri.parse(imageUri);
    }


    /**
     * Prefix match on each installed package name: "com.ex" also matches "com.example". Returns
     * false when no name matches.
     */
    protected boolean isPackageInstalled(String pkgStart) {
        boolean isInstall = false;
        PackageManager pm = hostActivity.getPackageManager();
        List<PackageInfo> pkgInfoList = pm.getInstalledPackages(0);
        for (int i = 0; i < pkgInfoList.size(); i++) {
            String pn = pkgInfoList.get(i).packageName;
            if (pn != null && pn.startsWith(pkgStart)) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }


    /**
     * Runs the action directly when the permission check returns true. On the callback paths,
     * onGranted runs the action, while onDenied, onIgnored and onCanceled finish the host
     * activity, and onOpenSetting does nothing.
     */
    protected void checkStoragePermissionThen(final Runnable action) {
        if (PermissionHelper.hasGrantedExternalStorage(this.hostActivity, PermissionHelper.generateBundle("share", "ShareActivity", "checkPermission"), new PermissionHelper.PermissionResultCallBack() {
            @Override
            public void onGranted() {
                action.run();
            }

            @Override
            public void onDenied() {
                hostActivity.finish();
            }

            @Override
            public void onIgnored() {
                hostActivity.finish();
            }

            @Override
            public void onCanceled() {
                hostActivity.finish();
            }

            @Override
            public void onOpenSetting() {

            }
        })) {
            action.run();
        }
    }

    /**
     * Loads the bundled drawable a and saves it through saveBitmapToUri. Returns null when the
     * drawable is missing or the save fails; the drawable must be a BitmapDrawable or the cast
     * throws.
     */
    protected Uri getDefaultShareImageUri() {
        Drawable drawable = ContextCompat.getDrawable(hostActivity, R.drawable.a);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return saveBitmapToUri(bitmap);
    }

    /**
     * shareInfo must be non-null here because its URL is read for the report. The report request
     * is queued on the async pool and not awaited; the channel's own sharing waits for the
     * short-URL result instead.
     */
    public void share(BaseActivity hostActivity, ShareInfo shareInfo) {
        this.hostActivity = hostActivity;
        this.shareInfo = shareInfo;
        if (this.hostActivity instanceof ShareResultListener) {
            this.resultListener = (ShareResultListener) this.hostActivity;
        }
        HttpSetting setting = new HttpSetting();
        setting.setUseFastJsonParser(true);
        setting.setFunctionId("publicShare");
        setting.setHost(Configuration.getNgwHost());
        setting.setEffect(0);
        setting.setNotifyUser(false);

        setting.putJsonParam("channel", getChannelName());
        setting.putJsonParam("pageUrl", shareInfo.getUrl());
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
        ShareUtil.toShortUrl(buildShareUrl(), new ShortUrlCallback(this));
    }

    /**
     * Substitutes the channel name into the first format argument of string resource f before
     * showing it.
     */
    protected void showFormattedToast(String channelname) {
        String message = hostActivity.getResources().getString(R.string.f);
        String finalMessage = String.format(message, channelname);
        ToastUtils.showToastY(finalMessage);
    }


}
