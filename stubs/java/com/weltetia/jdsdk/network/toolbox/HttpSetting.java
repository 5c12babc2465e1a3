/*
 * Stub of the network library's request description (the library can't be had). Parser choice,
 * cache, type, loading effect and user notice are settings of the real client's extras: this
 * stub keeps none of them.
 */
package com.weltetia.jdsdk.network.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSetting {
    private String functionId;
    private String host;
    private String url;
    private final JSONObject jsonParams = new JSONObject();
    private int connectTimeout = 15000;
    private int attempts = 1;
    private boolean needShareImage;
    private HttpGroup.OnCommonListener listener;

    public void putJsonParam(String key, Object value) {
        try {
            jsonParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setUseFastJsonParser(boolean useFastJsonParser) {
    }

    public void setCacheMode(int cacheMode) {
    }

    public void setType(int type) {
    }

    public void setEffect(int effect) {
    }

    public void setNotifyUser(boolean notifyUser) {
    }

    public String getFunctionId() { return functionId; }
    public void setFunctionId(String functionId) { this.functionId = functionId; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public JSONObject getJsonParams() { return jsonParams; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
    public int getAttempts() { return attempts; }
    public void setAttempts(int attempts) { this.attempts = attempts; }
    public boolean isNeedShareImage() { return needShareImage; }
    public void setNeedShareImage(boolean needShareImage) { this.needShareImage = needShareImage; }
    public HttpGroup.OnCommonListener getListener() { return listener; }
    public void setListener(HttpGroup.OnCommonListener listener) { this.listener = listener; }
}
