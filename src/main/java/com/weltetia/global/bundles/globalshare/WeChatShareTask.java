/*
 * Sends the share info, the friends flag and the owner's image bytes to WeixinUtil.doWXShare, then
 * finishes the host activity.
 */
package com.weltetia.global.bundles.globalshare;

import com.weltetia.common.utils.WeixinUtil;

class WeChatShareTask
implements Runnable {
    final boolean friendsOnly;
    final WeChatShare owner;

    WeChatShareTask(WeChatShare weChatShare, boolean toFriends) {
        this.owner = weChatShare;
        this.friendsOnly = toFriends;
    }

    @Override
    public void run() {
        // imageBytes is read when the task runs, so bytes set after construction by the download
        // or default path are the ones shared.
        WeixinUtil.doWXShare(this.owner.shareInfo, this.friendsOnly, this.owner.imageBytes);
        this.owner.hostActivity.finish();
    }
}
