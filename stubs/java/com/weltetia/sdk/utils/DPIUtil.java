/*
 * Stub of the sdk's screen helper (the library can't be had).
 */
package com.weltetia.sdk.utils;

import android.app.Activity;

public class DPIUtil {
    /** The display width in pixels. */
    public static int getAppWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
