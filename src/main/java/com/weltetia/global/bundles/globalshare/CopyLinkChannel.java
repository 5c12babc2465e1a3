/*
 * Copy-link channel. When onShare runs, the URL in shareInfo, by then replaced with the short or
 * rebuilt link, goes to the clipboard; a confirmation toast shows, and the host activity finishes
 * 500 ms later.
 */
package com.weltetia.global.bundles.globalshare;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.weltetia.common.BaseApplication;
import com.weltetia.global.bundles.globalshare.feature.R;
import com.weltetia.jdsdk.widget.ToastUtils;

public class CopyLinkChannel extends BaseShareChannel {

    @Override
    protected String getChannelName() {
        return "copyshare";
    }

    @Override
    protected void onShare() {
        ClipboardManager cmb = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = shareInfo.getUrl();
        ClipData cd = ClipData.newPlainText("Label", url);
        cmb.setPrimaryClip(cd);
        ToastUtils.showToastY(hostActivity.getResources().getString(R.string.d));
        // No ShareResultListener method is called on this path; the host simply finishes after the
        // delay.
        BaseApplication.getHandler().postDelayed(new Runnable() {
            @Override

            public void run() {
                hostActivity.finish();
            }
        }, 500);
    }

}
