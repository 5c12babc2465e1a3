/*
 * Stub of the sdk's log (the library can't be had): android.util.Log behind a debug switch.
 */
package com.weltetia.sdk.log;

public class Log {
    public static boolean D = true;

    public static void d(String tag, String message) {
        if (D) {
            android.util.Log.d(tag, message);
        }
    }
}
