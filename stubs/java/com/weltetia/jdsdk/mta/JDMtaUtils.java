/*
 * Plain stand-in for the analytics service (not rebuilt here): an event is only logged.
 */
package com.weltetia.jdsdk.mta;

import android.content.Context;

import com.weltetia.sdk.log.Log;

public class JDMtaUtils {
    public static void onClick(Context context, String eventId, String page, String eventParam, String paramKey) {
        Log.d("JDMtaUtils", eventId + " page=" + page + " param=" + eventParam + " key=" + paramKey);
    }
}
