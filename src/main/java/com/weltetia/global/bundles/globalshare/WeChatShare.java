/*
 * WeChat share channel for both friends and moments, chosen through setChannel. onShare checks
 * that WeChat is installed and supports sharing, stores a WeChatShareTask as pendingAction and,
 * behind the storage permission check, runs ensureImageThenShare. That method keeps image bytes
 * given through setImageBytes when they hold 1 to 32768 bytes. Otherwise it downloads the share
 * icon or falls back to a default drawable, compressed by compressBitmap. runPendingAction then
 * posts the pending task, which reads imageBytes when it runs.
 */
package com.weltetia.global.bundles.globalshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.utils.WeixinUtil;
import com.weltetia.global.bundles.globalshare.feature.R;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.io.ByteArrayOutputStream;

public class WeChatShare
extends BaseShareChannel {
    /**
     * Package-private because IconRequestListener writes it and WeChatShareTask reads it.
     */
    byte[] imageBytes;
    /**
     * Set only in onShare; while it is null, ensureImageThenShare and runPendingAction do nothing.
     */
    private Runnable pendingAction;
    private boolean toFriends;

    /**
     * Hears the icon download: the picture, compressed to at most 32768 bytes, becomes the share
     * image; a failed download or a body that is no picture falls back to the default image.
     */
    static class IconRequestListener implements HttpGroup.OnCommonListener {
        final WeChatShare owner;

        IconRequestListener(WeChatShare weChatShare) {
            this.owner = weChatShare;
        }

        @Override
        public void onEnd(HttpResponse httpResponse) {
            byte[] data = httpResponse.getInputData();
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                owner.loadDefaultImage();
                return;
            }
            owner.imageBytes = owner.compressBitmap(bitmap, 32768);
            owner.runPendingAction();
        }

        @Override
        public void onError(HttpError httpError) {
            owner.loadDefaultImage();
        }

        @Override
        public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
        }
    }

    static void ensureImageThenShare(WeChatShare weChatShare) {
        if (weChatShare.pendingAction == null) {
            return;
        }
        // Example: 40000 bytes from the intent, an empty array or null all need a new image, while
        // 20000 bytes are shared as given.
        boolean needsImage = weChatShare.imageBytes == null || weChatShare.imageBytes.length == 0 || weChatShare.imageBytes.length > 32768;
        if (!needsImage) {
            weChatShare.runPendingAction();
            return;
        }
        if (TextUtils.isEmpty(weChatShare.shareInfo.getIconUrl())) {
            weChatShare.loadDefaultImage();
        } else {
            IconRequestListener iconRequestListener = new IconRequestListener(weChatShare);
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setUrl(weChatShare.shareInfo.getIconUrl());
            httpSetting.setConnectTimeout(5000);
            httpSetting.setAttempts(1);
            httpSetting.setCacheMode(0);
            httpSetting.setType(5000);
            httpSetting.setListener(iconRequestListener);
            httpSetting.setNeedShareImage(false);
            HttpGroupUtils.getHttpGroupaAsynPool(5000).add(httpSetting);
        }
    }

    // Lowers the JPEG quality step by step until the result fits into maxSize.
    final byte[] compressBitmap(Bitmap bitmap, int maxSize) {
        byte[] bytes = new byte[]{};
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The qualities tried are 95, 85, ..., 5, ten at most. The loop stops at the first result
        // of 1 to maxSize bytes; if quality 5 is still too large, that last result is returned
        // anyway.
        for (int quality = 95; (bytes.length == 0 || bytes.length > maxSize) && quality > 0; quality -= 10) {
            // reset keeps each attempt from being appended to the bytes of the previous one.
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
        }
        return bytes;
    }

    @Override
    protected String getChannelName() {
        if (this.toFriends) {
            return "wechatshare";
        }
        return "momentshare";
    }

    final void loadDefaultImage() {
        Drawable drawable = ContextCompat.getDrawable(this.hostActivity, R.drawable.a);
        // With no drawable, the pending action never runs, so the share does not happen.
        if (drawable == null) {
            return;
        }
        this.imageBytes = this.compressBitmap(((BitmapDrawable)drawable).getBitmap(), 32768);
        this.runPendingAction();
    }

    @Override
    protected void onShare() {
        // Stays true unless WeChat is installed and supports sharing; in that case the result
        // listener gets onCancel and no task is set.
        boolean cannotShare = true;
        if (!WeixinUtil.isWXInstalled()) {
            this.showFormattedToast("WeChat");
        } else if (!WeixinUtil.isWXSupportShare()) {
            ToastUtils.showToastY(String.format(this.hostActivity.getResources().getString(R.string.g), "WeChat"));
        } else {
            cannotShare = false;
        }
        if (cannotShare) {
            this.resultListener.onCancel();
        } else {
            // The friends flag is copied here, so setChannel must be called before share to affect
            // this share.
            this.pendingAction = new WeChatShareTask(this, this.toFriends);
            this.checkStoragePermissionThen(new WeChatPrepareTask(this));
        }
    }

    final void runPendingAction() {
        if (this.hostActivity != null && this.pendingAction != null) {
            // The task is handed to hostActivity.post with 200 rather than being run here.
            this.hostActivity.post(this.pendingAction, 200);
        }
    }

    public void setChannel(String channel) {
        // Only "Wxfriends" selects friends; any other value, including null, selects moments.
        this.toFriends = "Wxfriends".equals(channel);
    }

    public WeChatShare setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
        return this;
    }
}
