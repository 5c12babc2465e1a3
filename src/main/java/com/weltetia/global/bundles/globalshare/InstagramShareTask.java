/*
 * Picks the image for an Instagram share and passes it to InstagramShare.shareImage. The
 * Instagram-specific icon URL comes first, then the plain icon URL, and the chosen one is
 * downloaded asynchronously. The share itself happens in the ShareImageTarget once
 * ShareImageListener delivers the image's Uri. With neither URL set, the channel's default image
 * is shared at once.
 */
package com.weltetia.global.bundles.globalshare;

import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

class InstagramShareTask
implements Runnable {
    final InstagramShare owner;

    InstagramShareTask(InstagramShare instagramShare) {
        this.owner = instagramShare;
    }

    @Override
    public void run() {
        String iconUrlForInstagram = this.owner.shareInfo.getIconUrlForInstagram();
        String iconUrl = this.owner.shareInfo.getIconUrl();
        if (!TextUtils.isEmpty(iconUrlForInstagram) || !TextUtils.isEmpty(iconUrl)) {
            // Example: an empty Instagram icon URL with a set icon URL gives the icon URL; when
            // both are set, the Instagram one wins.
            String imageUrl = TextUtils.isEmpty(iconUrlForInstagram) ? iconUrl : iconUrlForInstagram;
            BaseShareChannel.ShareImageTarget shareImageTarget = new BaseShareChannel.ShareImageTarget(){

                @Override
                public void onImageReady(Uri uri) {
                    InstagramShare.shareImage(owner, uri);
                }
            };
            ShareImageListener shareImageListener = new ShareImageListener(this.owner, shareImageTarget);
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setUrl(imageUrl);
            httpSetting.setConnectTimeout(5000);
            // The download gets one attempt and a connect timeout of 5000, and its result goes
            // only to shareImageListener.
            httpSetting.setAttempts(1);
            httpSetting.setCacheMode(0);
            httpSetting.setType(5000);
            httpSetting.setNeedShareImage(true);
            httpSetting.setListener(shareImageListener);
            HttpGroupUtils.getHttpGroupaAsynPool(5000).add(httpSetting);
            return;
        }
        Uri defaultImageUri = this.owner.getDefaultShareImageUri();
        // Without a default image Uri, nothing is shared and the task just ends.
        if (defaultImageUri == null) {
            return;
        }
        InstagramShare.shareImage(this.owner, defaultImageUri);
    }
}
