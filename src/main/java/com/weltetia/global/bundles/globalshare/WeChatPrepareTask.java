/*
 * Runnable given to the storage permission check; it calls WeChatShare.ensureImageThenShare for
 * its owner.
 */
package com.weltetia.global.bundles.globalshare;

class WeChatPrepareTask
implements Runnable {
    final WeChatShare owner;

    WeChatPrepareTask(WeChatShare weChatShare) {
        this.owner = weChatShare;
    }

    @Override
    public void run() {
        WeChatShare.ensureImageThenShare(this.owner);
    }
}
