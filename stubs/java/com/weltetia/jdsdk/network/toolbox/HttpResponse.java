/*
 * Stub of the network library's response (the library can't be had).
 */
package com.weltetia.jdsdk.network.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class HttpResponse {
    private final byte[] inputData;
    private final String shareImagePath;

    HttpResponse(byte[] inputData, String shareImagePath) {
        this.inputData = inputData;
        this.shareImagePath = shareImagePath;
    }

    public byte[] getInputData() {
        return inputData;
    }

    /** The body as a JSON object, or null when it is none. */
    public JSONObject getJSONObject() {
        try {
            return new JSONObject(new String(inputData, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The file the body was saved to, for a request that needs the share image; else null. */
    public String getShareImagePath() {
        return shareImagePath;
    }
}
