/*
 * Turns the outcome of an image download into a uri for a ShareImageTarget, using the channel's
 * saveBitmapToUri and getDefaultShareImageUri helpers.
 */
package com.weltetia.global.bundles.globalshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.io.File;

/**
 * Always ends by handing the callback an image uri: the downloaded picture, or the default image
 * on a missing path, missing file, failed save or HTTP error.
 */
class ShareImageListener implements HttpGroup.OnCommonListener {

    final BaseShareChannel channel;
    final BaseShareChannel.ShareImageTarget callback;

    ShareImageListener(BaseShareChannel channel, BaseShareChannel.ShareImageTarget callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        // An empty path means no file was produced, so the default image is used.
        String imagePath = httpResponse.getShareImagePath();
        if (TextUtils.isEmpty(imagePath)) {
            Uri uri = channel.getDefaultShareImageUri();
            callback.onImageReady(uri);
        } else {
            File pictureFile = new File(imagePath);
            if (pictureFile.exists()) {
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and a failed
                // save falls back to the default image. The uri handed to the callback is null
                // only when the default image cannot be produced either.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                Uri path = channel.saveBitmapToUri(bitmap);
                if (path == null) {
                    path = channel.getDefaultShareImageUri();
                }
                callback.onImageReady(path);
            } else {
                Uri uri = channel.getDefaultShareImageUri();
                callback.onImageReady(uri);
            }
        }
    }

    @Override
    public void onError(HttpError httpError) {
        Uri uri = channel.getDefaultShareImageUri();
        callback.onImageReady(uri);
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

    }
}
