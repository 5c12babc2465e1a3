/*
 * Stub of the widget library's toast helper (the library can't be had).
 */
package com.weltetia.jdsdk.widget;

import android.widget.Toast;

import com.weltetia.common.BaseApplication;

public class ToastUtils {
    public static void showToastY(int resId) {
        showToastY(BaseApplication.getInstance().getString(resId));
    }

    public static void showToastY(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
