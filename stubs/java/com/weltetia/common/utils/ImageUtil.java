/*
 * Stub of the common library's view helper (the library can't be had).
 */
package com.weltetia.common.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.BaseApplication;

public class ImageUtil {
    public static View inflate(int layoutId, ViewGroup root) {
        return LayoutInflater.from(BaseApplication.getInstance()).inflate(layoutId, root);
    }
}
