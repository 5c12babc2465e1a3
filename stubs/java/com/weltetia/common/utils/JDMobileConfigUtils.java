/*
 * Stub of the common library's remote config (the library can't be had): the values the app
 * cached on the device, in the shared preferences "mobile_config" under "<space>/<key>".
 */
package com.weltetia.common.utils;

import android.content.Context;

import com.weltetia.common.BaseApplication;

public class JDMobileConfigUtils {
    public static String getConfig(String space, String key, String defaultValue) {
        return BaseApplication.getInstance().getSharedPreferences("mobile_config", Context.MODE_PRIVATE)
                .getString(space + "/" + key, defaultValue);
    }
}
