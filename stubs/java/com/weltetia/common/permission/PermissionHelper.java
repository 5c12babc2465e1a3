/*
 * Stub of the common library's permission helper (the library can't be had): asks Android for
 * the storage permission and hands the answer, which BaseActivity passes on, to the callback.
 */
package com.weltetia.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionHelper {
    private static final int REQUEST_CODE = 0x5A1;
    private static PermissionResultCallBack pending;

    public interface PermissionResultCallBack {
        void onGranted();

        void onDenied();

        void onIgnored();

        void onCanceled();

        void onOpenSetting();
    }

    /** Who asks: module, page and method, for the request's records. */
    public static Bundle generateBundle(String module, String page, String method) {
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("page", page);
        bundle.putString("method", method);
        return bundle;
    }

    /** True when the permission is held; else asks for it and answers the callback later. */
    public static boolean hasGrantedExternalStorage(Activity activity, Bundle bundle, PermissionResultCallBack callBack) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        pending = callBack;
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionResultCallBack callBack = pending;
        if (requestCode != REQUEST_CODE || callBack == null) {
            return;
        }
        pending = null;
        if (grantResults.length == 0) {
            callBack.onCanceled();
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }
}
