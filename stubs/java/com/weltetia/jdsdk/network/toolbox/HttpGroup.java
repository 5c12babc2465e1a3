/*
 * Stub of the network library's request group (the library can't be had): a small HTTP client on
 * HttpURLConnection. Requests run off the main thread; the listener hears on the main thread.
 */
package com.weltetia.jdsdk.network.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.weltetia.common.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpGroup {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnCommonListener {
        void onEnd(HttpResponse httpResponse);

        void onError(HttpError httpError);

        void onReady(HttpSettingParams httpSettingParams);
    }

    public static class HttpSettingParams {
    }

    public void add(final HttpSetting setting) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                for (int attempt = 0; attempt < setting.getAttempts(); attempt++) {
                    try {
                        final HttpResponse response = execute(setting);
                        deliver(setting, response, null);
                        return;
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                deliver(setting, null, new HttpError(failure));
            }
        });
    }

    private static void deliver(final HttpSetting setting, final HttpResponse response, final HttpError error) {
        final OnCommonListener listener = setting.getListener();
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onEnd(response);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    /** A functionId request posts its JSON params to http://host/api?functionId=...; else GET url. */
    private static HttpResponse execute(HttpSetting setting) throws IOException {
        boolean isFunction = setting.getFunctionId() != null;
        URL url = new URL(isFunction
                ? "http://" + setting.getHost() + "/api?functionId=" + URLEncoder.encode(setting.getFunctionId(), "UTF-8")
                : setting.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(setting.getConnectTimeout());
        connection.setReadTimeout(setting.getConnectTimeout());
        try {
            if (isFunction) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(setting.getJsonParams().toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            String shareImagePath = null;
            if (setting.isNeedShareImage()) {
                File file = File.createTempFile("share", ".img", BaseApplication.getInstance().getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    body.writeTo(out);
                }
                shareImagePath = file.getPath();
            }
            return new HttpResponse(body.toByteArray(), shareImagePath);
        } finally {
            connection.disconnect();
        }
    }
}
