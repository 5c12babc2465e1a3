/*
 * Robolectric tests for the link channels and for how an outcome reaches the caller. Each test
 * starts the share screen with one ShareInfo, taps a tile and settles. When a test needs the
 * gateway, a LocalServer stands in for it through the ngw.host property. The checks cover the
 * clipboard, the toast, the started intents and the result code, or the order of calls a listener
 * parcel hears.
 */
package com.weltetia.global.bundles.globalshare;

import static com.weltetia.global.bundles.globalshare.ShareExample.intent;
import static com.weltetia.global.bundles.globalshare.ShareExample.shareInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.weltetia.common.utils.ShareCallbackListenerParcel;
import com.weltetia.common.utils.ShareUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs 5 to 10 and 15: the tracked short link, the link channels and the result to the caller. */
@RunWith(RobolectricTestRunner.class)
public class LinkChannelsTest {
    /**
     * This URL has a query with a space and a fragment: the tracked form encodes the space as %20
     * and keeps #top after the added parameters.
     */
    private static final String URL = "https://shop.example/item?id=7&q=a b#top";
    /**
     * It ends at utm_medium=, so each test appends its channel name and then "#top".
     */
    private static final String TRACKED = "https://shop.example/item?id=7&q=a%20b&force_open=share&utm_source=androidapp&utm_medium=";

    @Before
    public void noGateway() {
        // Unreachable by default, so a test that wants the gateway replaces the property with a
        // LocalServer address.
        System.setProperty("ngw.host", "localhost:1");
    }

    @After
    public void resetGateway() {
        System.clearProperty("ngw.host");
    }

    private static ActivityController<ShareActivity> tapped(String channel) throws InterruptedException {
        // Title "Sale", subtitle "Today" and an icon URL, which the Messenger test expects back as
        // separate extras.
        return ShareExample.startAndTap(intent(1, shareInfo(URL, "Sale", "Today", "https://img.example/i.png", "")), channel);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Intent started() {
        // Removes the intent from Robolectric's queue, so each call returns a newer start, or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void copyUrlReportsTheShareAndCopiesTheShortLink() throws Exception {
        try (LocalServer gateway = new LocalServer()) {
            // The gateway answers the short-link call with a JSON shortUrl, which then goes to the
            // clipboard.
            gateway.answer("/api?functionId=toShortUrl", "{\"shortUrl\":\"https://s.example/Ab1\"}".getBytes(StandardCharsets.UTF_8));
            System.setProperty("ngw.host", gateway.address());
            Activity activity = tapped("CopyURL").get();
            assertEquals("https://s.example/Ab1", clipboard());
            assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            // LocalServer undoes \/ escapes, so the JSON bodies compare with plain slashes: the
            // report names copyshare and the original URL, and the short-link call carries the
            // tracked URL.
            assertTrue(gateway.requests.contains("/api?functionId=publicShare {\"channel\":\"copyshare\",\"pageUrl\":\"" + URL + "\"}"));
            assertTrue(gateway.requests.contains("/api?functionId=toShortUrl {\"url\":\"" + TRACKED + "copyshare#top\"}"));
        }
    }

    @Test
    public void withoutAShortLinkTheTrackedUrlIsShared() throws Exception {
        try (LocalServer gateway = new LocalServer()) {
            // An answer with no shortUrl, and below a gateway that does not answer, both leave the
            // tracked URL on the clipboard.
            gateway.answer("/api?functionId=toShortUrl", "{}".getBytes(StandardCharsets.UTF_8));
            System.setProperty("ngw.host", gateway.address());
            tapped("CopyURL");
            assertEquals(TRACKED + "copyshare#top", clipboard());
        }
        System.setProperty("ngw.host", "localhost:1");
        tapped("CopyURL");
        assertEquals(TRACKED + "copyshare#top", clipboard());
    }

    @Test
    public void trackedUrlKeepsQueryAndFragmentAndEndsWeChatFragmentsWithAQuestionMark() {
        WeChatShare weChat = new WeChatShare();
        weChat.setChannel("Wxfriends");
        // This URL has a port but no query, so the parameters start with "?"; the fragment follows
        // them, and WeChat adds a trailing "?" that Line's URL lacks.
        weChat.shareInfo = shareInfo("https://shop.example:8443/item#top", "", "", "", "");
        assertEquals("https://shop.example:8443/item?force_open=share&utm_source=androidapp&utm_medium=wechatshare#top?", weChat.buildShareUrl());
        LineShare line = new LineShare();
        line.shareInfo = shareInfo(URL, "", "", "", "");
        assertEquals(TRACKED + "lineshare#top", line.buildShareUrl());
    }

    @Test
    public void facebookAnswersReachTheCallerBySetResult() throws InterruptedException {
        // Each pair maps Facebook's answer to the caller's result code: RESULT_OK gives 11 and
        // RESULT_CANCELED gives 13.
        int[][] cases = {{Activity.RESULT_OK, 11}, {Activity.RESULT_CANCELED, 13}};
        for (int[] c : cases) {
            ActivityController<ShareActivity> controller = tapped("Facebook");
            assertEquals("com.facebook.katana", started().getPackage());
            // The reply is delivered while the share screen is paused, as when Facebook covers it.
            ShareExample.reply(controller, c[0]);
            assertEquals(c[1], shadowOf(controller.get()).getResultCode());
            assertEquals("Facebook", shadowOf(controller.get()).getResultIntent().getStringExtra("sharedChannel"));
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void facebookThatCannotStartIsAnError() throws InterruptedException {
        // Robolectric now throws on unresolved starts, so Facebook cannot start and the caller
        // gets code 12.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<ShareActivity> controller = tapped("Facebook");
        assertEquals(12, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void resultsAndTapsReachTheParcelListeners() throws InterruptedException {
        final List<String> heard = new ArrayList<String>();
        // Each callback appends a tag, so the final list checks both which calls came and in which
        // order.
        ShareCallbackListenerParcel parcel = new ShareCallbackListenerParcel(new ShareUtil.CallbackListener() {
            public void onComplete(String channel) {
                heard.add("complete " + channel);
            }

            public void onCancel() {
                heard.add("cancel");
            }

            public void onError(String msg) {
                heard.add("error " + msg);
            }
        }, channel -> heard.add("click " + channel));
        ActivityController<ShareActivity> controller = ShareExample.startAndTap(intent(1, shareInfo(URL, "", "", "", "")).putExtra("parcel", parcel), "Facebook");
        ShareActivity activity = controller.get();
        ShareExample.reply(controller, Activity.RESULT_OK);
        // The activity's own onCancel and onError are driven directly; onError passes on the
        // exception's message.
        activity.onCancel();
        activity.onError(new Exception("no network"));
        // WeChat is not installed, so this tap yields a click and then the "check failed" error.
        ShareExample.startAndTap(intent(1, shareInfo(URL, "", "", "", "")).putExtra("parcel", parcel), "Wxfriends");
        assertEquals(List.of("click Facebook", "complete Facebook", "cancel", "error no network", "click Wxfriends", "error check failed"), heard);
        // With a parcel present, the first activity set no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void messengerGetsTheGenericTemplateOrAToast() throws InterruptedException {
        // Without com.facebook.orca installed, the channel only toasts and closes.
        Activity without = tapped("Messenger").get();
        assertEquals("Messenger is not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(without.isFinishing());
        ShareExample.install("com.facebook.orca");
        Activity with = tapped("Messenger").get();
        Intent sent = started();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals("Sale", sent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Today", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Title, subtitle, tracked link and icon URL travel in four separate extras.
        assertEquals(TRACKED + "messengershare#top", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://img.example/i.png", sent.getStringExtra("imageUrl"));
        assertTrue(with.isFinishing());
    }

    @Test
    public void lineGetsTheLinkOrAToast() throws InterruptedException {
        Activity without = tapped("Line").get();
        assertEquals("Line is not installed", ShadowToast.getTextOfLatestToast());
        // A missing Line app starts nothing at all.
        assertNull(started());
        assertTrue(without.isFinishing());
        ShareExample.install("jp.naver.line.android");
        Activity with = tapped("Line").get();
        Intent sent = started();
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals("Sale " + TRACKED + "lineshare#top", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(with.isFinishing());
    }

    @Test
    public void messageHandsTitleAndLinkToTheMessagingApp() throws InterruptedException {
        // No package is installed for this channel, and it still starts the messaging intent.
        Activity activity = tapped("Phone_message").get();
        Intent sent = started();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:", sent.getDataString());
        assertEquals("Sale " + TRACKED + "messageshare#top", sent.getStringExtra("sms_body"));
        assertTrue(activity.isFinishing());
    }
}
