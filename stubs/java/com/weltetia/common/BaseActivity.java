/*
 * Stub of the common library's base activity (the library can't be had): an Activity with the two
 * flags that ShareActivity sets, a delayed post on the main thread, and permission answers handed
 * to PermissionHelper.
 */
package com.weltetia.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weltetia.common.permission.PermissionHelper;

public class BaseActivity extends Activity {
    /** Read in onCreate: the base activity locks the screen to portrait unless this is false. */
    protected boolean needSetOrientation = true;
    /** Read in onPostCreate: a transparent status bar. */
    protected boolean statusBarTransparentEnable;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needSetOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (statusBarTransparentEnable) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void post(Runnable action) {
        handler.post(action);
    }

    public void post(Runnable action, int delayMs) {
        handler.postDelayed(action, delayMs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
