/*
 * Completion step of BaseShareChannel.share(). It stores the shortened URL in the channel's
 * shareInfo, or the long tracking URL from buildShareUrl() when shortening returned empty, then
 * runs the channel's onShare() on the host 200 ms later.
 */
package com.weltetia.global.bundles.globalshare;

import android.text.TextUtils;
import android.util.Log;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.ShareUtil;

class ShortUrlCallback implements ShareUtil.UrlToShortListener {
    final BaseShareChannel channel;

    ShortUrlCallback(BaseShareChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onCompleted(String shortUrl) {
        Log.d("BaseShareChannel", "onCompleted:" + shortUrl);
        if (TextUtils.isEmpty(shortUrl)) {
            channel.shareInfo.setUrl(channel.buildShareUrl());
        } else {
            channel.shareInfo.setUrl(shortUrl);
        }
        BaseActivity hostActivity = channel.hostActivity;
        // Without a host activity, onShare() is never called.
        if (hostActivity != null) {
            hostActivity.post(new Runnable() {
                @Override
                public void run() {
                    channel.onShare();
                }
            }, 200);
        }
    }
}
