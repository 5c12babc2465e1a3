/*
 * Stub of the common library's share helper (the library can't be had): the caller's listener
 * types and the short-link request to the gateway host.
 */
package com.weltetia.common.utils;

import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.log.Log;

import org.json.JSONObject;

public class ShareUtil {

    /** The caller's answer: how the share ended. */
    public interface CallbackListener {
        void onComplete(String channel);

        void onCancel();

        void onError(String msg);
    }

    /** The caller's answer: which tile was tapped. */
    public interface ClickCallbackListener {
        void onClick(String channel);
    }

    public interface UrlToShortListener {
        /** The short link, or "" when the gateway gave none. */
        void onCompleted(String shortUrl);
    }

    public static void init() {
        Log.d("ShareUtil", "share panel opened");
    }

    public static void channelClick(String channel) {
        Log.d("ShareUtil", "channel clicked: " + channel);
    }

    /** Posts {"url": url} as functionId "toShortUrl"; the answer's "shortUrl" is the short link. */
    public static void toShortUrl(String url, final UrlToShortListener listener) {
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId("toShortUrl");
        setting.setHost(Configuration.getNgwHost());
        setting.putJsonParam("url", url);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject answer = httpResponse.getJSONObject();
                listener.onCompleted(answer == null ? "" : answer.optString("shortUrl"));
            }

            @Override
            public void onError(HttpError httpError) {
                listener.onCompleted("");
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }
}
