/*
 * Share screen driven by intent extras. "action" picks the mode: 3 shows the "msg" text and
 * closes, 1 opens the channel panel, 2 shares straight to the only available channel, and any
 * other value closes. "shareInfo" supplies the content and "parcel" optional callbacks. onCreate
 * fills empty text fields with defaults, builds a ShareChannelManager, and either shows
 * SharePanelView or calls handleChannel. A channel given this activity as its host reports back
 * through the ShareResultListener methods, which set resultCode and sharedMsg and pass them on in
 * notifyResult; onResume then closes the screen once a result exists.
 */
package com.weltetia.global.bundles.globalshare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.ShareCallbackListenerParcel;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.global.bundles.globalshare.feature.R;
import com.weltetia.global.jdsdk.JDFacebookWrapper;
import com.weltetia.global.jdsdk.share.JDTwitterShare;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;
import com.weltetia.sdk.log.Log;

import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseActivity implements BaseShareChannel.ShareResultListener, SharePanelView.SharePanelListener {

    /**
     * Set from the "shareInfo" extra. Its URL labels every analytics report below, so the result
     * callbacks rely on it being non-null.
     */
    private ShareInfo shareInfo;
    private RelativeLayout shareContainer;

    /**
     * Message passed on with the result: the channel's success text, the exception message, "check
     * failed", or empty.
     */
    private String sharedMsg;
    private String shareMsg;
    /**
     * Channel chosen by handleChannel, empty until then; onResume uses it to tell whether a share
     * was started.
     */
    private String channel = "";
    /**
     * Stays 0 until a result arrives; it then holds 11, 12, 13, or 14 for a cancelled Wx share.
     */
    private int resultCode;

    private ShareChannelManager shareManager;
    /**
     * From the "parcel" extra. When present, results go to it; otherwise they become the activity
     * result.
     */
    private ShareUtil.CallbackListener callbackListener;
    private int shareAction;
    /**
     * Time of the last accepted finish() call. It starts at 0, so the first call always passes the
     * 250 ms check.
     */
    private long lastFinishTime;

    private ShareUtil.ClickCallbackListener clickCallbackListener;

    /**
     * Set to this activity in onCreate, so the static reportMtaClick can reach it through an
     * instance.
     */
    private BaseActivity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needSetOrientation = false;
        super.onCreate(savedInstanceState);
        statusBarTransparentEnable = true;
        overridePendingTransition(com.weltetia.common.R.anim.nothing, com.weltetia.common.R.anim.nothing);
        Intent intent = getIntent();
        if (intent == null) {
            Log.d("ShareActivity", "The intent is null");
            ToastUtils.showToastY(R.string.h);
            finish();
            return;
        }
        this.hostActivity = this; //为MTA点击事件添加所属页面
        // Any exception while reading extras is only printed; the code below then works with
        // whatever fields were set before it.
        try {
            // A missing "action" extra gives 0, which reaches the final else branch and closes the
            // screen.
            shareAction = intent.getIntExtra("action", 0);
            shareMsg = intent.getStringExtra("msg");
            if (intent.hasExtra("parcel")) {
                ShareCallbackListenerParcel parcel = intent.getParcelableExtra("parcel");
                if (parcel != null) {
                    this.callbackListener = parcel.getCallbackListener();
                    this.clickCallbackListener = parcel.getClickCallbackListener();
                }
            }
            if (intent.hasExtra("shareInfo")) {//将shareinfot中的属性赋值
                this.shareInfo = intent.getParcelableExtra("shareInfo");
                if (shareInfo != null) {
                    Log.d("ShareActivity", "share url:" + shareInfo.getUrl());
                    Log.d("ShareActivity", "share iconUrl:" + shareInfo.getIconUrl());
                    // Empty fields get defaults: the title from string a, and the subtitle and
                    // both Wx texts from string c.
                    if (TextUtils.isEmpty(shareInfo.getTitle())) {
                        this.shareInfo.setTitle(getString(R.string.a));
                    }
                    Log.d("ShareActivity", "share title:" + shareInfo.getTitle());
                    String defaultSharedContent = getString(R.string.c);
                    if (TextUtils.isEmpty(shareInfo.getWxcontent())) {
                        this.shareInfo.setWxcontent(defaultSharedContent);
                    }
                    Log.d("ShareActivity", "share Wxcontent:" + shareInfo.getWxcontent());
                    if (TextUtils.isEmpty(shareInfo.getWxMomentsContent())) {
                        this.shareInfo.setWxMomentsContent(defaultSharedContent);
                    }
                    Log.d("ShareActivity", "share WxMomentsContent:" + shareInfo.getWxMomentsContent());
                    if (TextUtils.isEmpty(shareInfo.getSubTitle())) {
                        this.shareInfo.setSubTitle(defaultSharedContent);
                    }
                    Log.d("ShareActivity", "share subtitle:" + shareInfo.getSubTitle());
                    Log.d("ShareActivity", "share shareDefaultComment:" + shareInfo.getShareDefaultComment());

                    // The manager exists only when shareInfo does, and the URL check below also
                    // requires shareInfo before the manager is used.
                    shareManager = new ShareChannelManager(hostActivity, shareInfo);
                    shareManager.loadChannels();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //分享
        if (shareAction == 3) {
            ToastUtils.showToastY(shareMsg);
            finish();
        } else if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getUrl())) {//弹出分享窗口
            ShareUtil.init();
            setContentView(R.layout.c);
            shareContainer = findViewById(R.id.d);
            // Clicks that reach the container close the screen through the overridden finish(),
            // which plays the slide-out first.
            shareContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            List<Map<String, Object>> channels = shareManager.getChannelList();

            if (shareAction == 1) {
                //检查一下是否有可用的应用
                if (channels.size() == 0) {
                    ToastUtils.showToastY(R.string.h);
                    finish();
                    return;
                }
                SharePanelView view = new SharePanelView(hostActivity, null);
                view.setShareManager(shareManager);
                view.setListener(this);
                view.populateChannelLists();
                shareContainer.addView(view);
                // Slides the panel up from one panel height below to its place over 200 ms;
                // fillAfter keeps it at the end position.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                animation.setFillAfter(true);
                animation.setDuration(200);
                view.startAnimation(animation);
                View cancel = view.findViewById(R.id.e);
                cancel.setOnClickListener(new ShareCancelListener(this));
                //上报弹窗
                String shareUrl = shareInfo.getUrl();
                JDMtaUtils.onClick(hostActivity, "Share_SharePanelPop", "ShareActivity", shareUrl, "1_0");
            } else if (shareAction == 2) {
                // Direct share needs exactly one channel; with 0 or several channels it shows the
                // error toast and closes. For example, a list holding one map whose "channel" is
                // "Line" shares straight to Line.
                if (channels.size() == 1) {
                    channel = channels.get(0).get("channel").toString();
                    //上报直接分享
                    String shareUrl = shareInfo.getUrl();
                    JDMtaUtils.onClick(hostActivity, "Share_SendDirect", "ShareActivity", shareUrl, channel);
                    handleChannel(channel);
                } else {
                    ToastUtils.showToastY(R.string.h);
                    finish();
                }
            } else {
                finish();
            }
        } else {
            Log.d("ShareActivity", "The shareInfo is empty or url is empty");
            ToastUtils.showToastY(R.string.h);
            finish();
        }
    }

    /**
     * 上报Mta事件
     */
    static void reportMtaClick(ShareActivity activity, String eventid, String label, String paramKey) {
        // Reads the activity's hostActivity field, so it must be called after onCreate has set it.
        JDMtaUtils.onClick(activity.hostActivity, eventid, "ShareActivity", label, paramKey);
    }

    /**
     * 250ms内重复调用忽略；有分享面板时先播放退出动画再关闭
     */
    @Override
    public void finish() {
        // For example, if the last accepted call was at 900 ms, a call at 1000 ms is dropped (900
        // + 250 > 1000) and a call at 1150 ms passes. When a slide-out is scheduled, the real
        // close happens later through super.finish() in the animation code, outside this check.
        if (lastFinishTime + 250 > System.currentTimeMillis()) {
            return;
        }

        if (!startExitAnimation(true)) {
            super.finish();
        }
        lastFinishTime = System.currentTimeMillis();
        overridePendingTransition(com.weltetia.common.R.anim.nothing, com.weltetia.common.R.anim.nothing);
    }

    @Override
    public void onChannelClick(String channel) {
        // Slides the panel away without closing (finish is false), so the activity stays alive
        // while the chosen channel runs and reports back.
        startExitAnimation(false);
        if (clickCallbackListener != null) {
            clickCallbackListener.onClick(channel);
        }
        //上报点击分享的渠道
        final String reportEventId = "Share_" + channel;
        String shareUrl = shareInfo.getUrl();
        reportMtaClick(this, reportEventId, shareUrl, "1_0");
        ShareUtil.channelClick(channel);
        handleChannel(channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both the Facebook and the Twitter wrapper, whatever its
        // request code.
        JDFacebookWrapper.onActivityResult(requestCode, resultCode, data);
        JDTwitterShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        // For the two Wx channels a cancel is reported as code 14 ("check failed") and closes the
        // activity; a callback hears it as an error with that message.
        if ("Wxmoments".equals(channel) || "Wxfriends".equals(channel)) {
            resultCode = 14;
            sharedMsg = "check failed";
            notifyResult();
            finish();
        } else {
            // Other channels report 13 with an empty message and stay open; onResume closes the
            // screen once it is shown again.
            resultCode = 13;
            sharedMsg = "";
            notifyResult();
            //上报分享取消等信息
            String shareUrl = shareInfo.getUrl();
            JDMtaUtils.onClick(hostActivity, "Share_ShareCancel", "ShareActivity", shareUrl, channel);
        }
    }

    @Override
    public void onError(Exception e) {
        // The message is the exception's own and may be null. The screen is not closed here;
        // onResume does that once a result code is set.
        resultCode = 12;
        sharedMsg = e.getMessage();
        notifyResult();
        //上报分享失败error等信息
        String shareUrl = shareInfo.getUrl();
        JDMtaUtils.onClick(hostActivity, "Share_ShareFail", "ShareActivity", shareUrl, channel);
    }

    @Override
    public void onSuccess(String resMsg) {
        // 11 reaches callbackListener.onComplete with the channel name, or becomes the activity
        // result.
        resultCode = 11;
        sharedMsg = resMsg;
        notifyResult();
        //上报分享成功信息
        String shareUrl = shareInfo.getUrl();
        JDMtaUtils.onClick(hostActivity, "Share_ShareSuccess", "ShareActivity", shareUrl, channel);
    }

    /**
     * Returns true only when the container holds exactly one child, the panel, and a slide-down
     * over its own height has been posted; finish() then skips its immediate close. The listener
     * clears the container when the animation ends and calls the base finish() only when asked,
     * which lets onChannelClick hide the panel while the activity stays.
     */
    private boolean startExitAnimation(final boolean finish) {
        if (shareContainer != null && shareContainer.getChildCount() == 1) {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            animation.setFillAfter(true);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareContainer.removeAllViews();
                    if (finish) {
                        ShareActivity.super.finish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The animation starts on a later pass of the main-thread loop, not inside this call.
            post(new Runnable() {
                @Override
                public void run() {
                    // An earlier slide-out may have ended and removed the panel since this was
                    // posted; then there is nothing to animate.
                    if (shareContainer.getChildCount() == 0) {
                        if (finish) {
                            ShareActivity.super.finish();
                        }
                        return;
                    }
                    shareContainer.getChildAt(0).startAnimation(animation);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Stores the name first so later results and reports use it. Names with an event id log a
     * click, the other listed names log nothing here, and unknown names call finish() but are
     * still passed to shareToChannel.
     */
    private void handleChannel(String channel) {
        this.channel = channel;
        switch (channel) {
            case "Messenger":
                reportShareClick("Share_FB");
                break;
            case "Phone_message":
                reportShareClick("Share_Message");
                break;
            case "Line":
            case "Facebook":
            case "CopyURL":
            case "Wxfriends":
            case "Wxmoments":
                break;
            case "Instagram":
                reportShareClick("Share_Ins");
                break;
            case "Twitter":
                reportShareClick("Share_Twitter");
                break;
            default:
                finish();
                break;
        }
        shareManager.shareToChannel(this.channel);
    }

    private void reportShareClick(String eventId) {
        // The parameter key is a fixed prefix followed by the channel name.
        String paramKey = "\u5206\u4eab_0_" + channel;
        String shareUrl = shareInfo.getUrl();
        JDMtaUtils.onClick(hostActivity, eventId, "ShareActivity", shareUrl, paramKey);
    }

    // 11 成功，12 失败，13 取消
    private void notifyResult() {
        // With a callback, 12 and 14 both reach onError with sharedMsg. Without one, the code and
        // extras become the activity result, delivered when the activity finishes; selectedChannel
        // and sharedChannel carry the same value.
        if (callbackListener != null) {
            if (resultCode == 11) {
                callbackListener.onComplete(channel);
            } else if (resultCode == 13) {
                callbackListener.onCancel();
            } else if (resultCode == 12 || resultCode == 14) {
                callbackListener.onError(sharedMsg);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectedChannel", channel);
            intent.putExtra("sharedChannel", channel);
            intent.putExtra("sharedMsg", sharedMsg);
            setResult(resultCode, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes once any result code is set, for example when the user returns from the share
        // target. With no result, an empty container and no chosen channel, there is nothing left
        // to show, so it closes too. An empty container after a channel was chosen keeps the
        // activity waiting.
        if (resultCode != 0) {
            finish();
        } else if (shareContainer.getChildCount() == 0) {
            if (TextUtils.isEmpty(channel)) {
                finish();
            }
        }
    }
}
