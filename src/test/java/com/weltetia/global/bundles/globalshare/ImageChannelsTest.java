/*
 * Robolectric tests for the Twitter, WeChat and Instagram channels and the Twitter broadcast
 * receiver. Each test fakes installed packages through ShareExample and starts a share with a
 * ShareInfo and optional bytes. It settles the main looper, then checks the started intents, the
 * latest toast, the result code and whether the activity is finishing. Storage is granted and the
 * gateway host is pointed where nothing answers before each test.
 */
package com.weltetia.global.bundles.globalshare;

import static com.weltetia.global.bundles.globalshare.ShareExample.install;
import static com.weltetia.global.bundles.globalshare.ShareExample.intent;
import static com.weltetia.global.bundles.globalshare.ShareExample.settle;
import static com.weltetia.global.bundles.globalshare.ShareExample.shareInfo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Jobs 11 to 14: Twitter, its broadcasts, WeChat and Instagram. */
@RunWith(RobolectricTestRunner.class)
public class ImageChannelsTest {
    /**
     * There is no query string, so the tracking parameters follow a "?": the Twitter test expects
     * URL + "?force_open=share&...&utm_medium=twittershare".
     */
    private static final String URL = "https://shop.example/item";

    @Before
    public void grantStorageWithNoGateway() {
        // Granted up front so channels that ask for storage go straight on; one test revokes it
        // and restores it itself.
        ShareExample.grantStorage(true);
        // Port 1 on this machine has no gateway, so, as in LinkChannelsTest, the channels fall
        // back to the long tracked URL.
        System.setProperty("ngw.host", "localhost:1");
    }

    @After
    public void resetGateway() {
        System.clearProperty("ngw.host");
    }

    /**
     * A null array still adds a "bytes" extra, only with a null value.
     */
    private static Activity tapped(String channel, ShareInfo info, byte[] bytes) throws InterruptedException {
        return ShareExample.startAndTap(intent(1, info).putExtra("bytes", bytes), channel).get();
    }

    /** The next activity started for the app, skipping permission requests. */
    private static Intent sentTo(String pkg) {
        // Each getNextStartedActivity call removes an intent from Robolectric's queue, so starts
        // for other packages are dropped and a later call sees only newer ones; null means the
        // queue ran dry.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (pkg.equals(started.getPackage())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void twitterComposerGetsTheTitleWithoutAsterisksAfterThePermission() throws InterruptedException {
        install("com.twitter.android");
        // The title "**Big** sale*" loses every asterisk and becomes "Big sale", which the
        // composer text follows with a space and the tracked URL.
        Activity activity = tapped("Twitter", shareInfo(URL, "**Big** sale*", "", "", ""), null);
        Intent sent = sentTo("com.twitter.android");
        assertEquals("Big sale " + URL + "?force_open=share&utm_source=androidapp&utm_medium=twittershare", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Unlike the other channels, a Twitter start leaves the share screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void twitterMissingDeniedOrFailingCloses() throws InterruptedException {
        Activity missing = tapped("Twitter", shareInfo(URL, "", "", "", ""), null);
        assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        install("com.twitter.android");
        ShareExample.grantStorage(false);
        Activity denied = tapped("Twitter", shareInfo(URL, "", "", "", ""), null);
        // Storage was denied, so the tap opened a permission request; answering no must start
        // nothing and close.
        ShareExample.answerPermission(denied, false);
        assertNull(sentTo("com.twitter.android"));
        assertTrue(denied.isFinishing());

        ShareExample.grantStorage(true);
        // From here Robolectric throws when no activity resolves a started intent, so the composer
        // start fails and the channel toasts "Share failed".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity failed = tapped("Twitter", shareInfo(URL, "", "", "", ""), null);
        assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void twitterBroadcastsBecomeToastsAndOthersAreIgnored() {
        String[][] cases = {
                {"com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS", "Shared successfully"},
                {"com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE", "Share failed"},
                {"com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL", "Share cancelled"}};
        for (String[] c : cases) {
            new TwitterShareReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        new TwitterShareReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.twitter.sdk.android.tweetcomposer.OTHER"));
        new TwitterShareReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        // Three toasts means that the unknown action and the intent with no action showed nothing.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void weChatSharesSmallBytesAsGivenAndCloses() throws InterruptedException {
        install("com.tencent.mm");
        // 100 bytes are under the 32768-byte bound checked next, so WeChat gets them unchanged.
        byte[] bytes = new byte[100];
        Activity activity = tapped("Wxfriends", shareInfo(URL, "T", "", "", ""), bytes);
        Intent sent = sentTo("com.tencent.mm");
        assertArrayEquals(bytes, sent.getByteArrayExtra("image"));
        assertEquals("friends", sent.getStringExtra("scene"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatReplacesBigOrMissingBytesByTheIconOrTheDefaultImage() throws Exception {
        install("com.tencent.mm");
        // 40000 bytes exceed 32768, so each share replaces them; the cases are a good icon, no
        // icon, a 404 icon and, via startAndTap, no "bytes" extra at all.
        byte[] big = new byte[40000];
        try (LocalServer icons = new LocalServer()) {
            icons.answer("/icon.png", Files.readAllBytes(Paths.get("src/main/res/drawable/d.png")));
            tapped("Wxmoments", shareInfo(URL, "", "", "http://" + icons.address() + "/icon.png", ""), big);
            byte[] icon = sentTo("com.tencent.mm").getByteArrayExtra("image");
            tapped("Wxmoments", shareInfo(URL, "", "", "", ""), big);
            byte[] noIcon = sentTo("com.tencent.mm").getByteArrayExtra("image");
            tapped("Wxmoments", shareInfo(URL, "", "", "http://" + icons.address() + "/missing.png", ""), big);
            byte[] failed = sentTo("com.tencent.mm").getByteArrayExtra("image");
            ShareExample.startAndTap(intent(1, shareInfo(URL, "", "", "", "")), "Wxmoments");
            byte[] noBytes = sentTo("com.tencent.mm").getByteArrayExtra("image");
            assertTrue(icon.length > 0 && icon.length <= 32768);
            assertTrue(noIcon.length > 0 && noIcon.length <= 32768);
            // The downloaded icon differs from the default image, while a failed download and
            // absent bytes both give the same default as no icon.
            assertFalse(Arrays.equals(icon, noIcon));
            assertArrayEquals(noIcon, failed);
            assertArrayEquals(noIcon, noBytes);
        }
    }

    @Test
    public void weChatMissingOrTooOldIsACheckFailure() throws InterruptedException {
        // An empty entry installs nothing; "com.tencent.mm:5" installs WeChat with versionCode 5,
        // which the channel rejects as too old.
        String[][] cases = {{"", "WeChat is not installed"}, {"com.tencent.mm:5", "This version of WeChat cannot share, please update it"}};
        for (String[] c : cases) {
            install(c[0]);
            Activity activity = tapped("Wxfriends", shareInfo(URL, "", "", "", ""), new byte[10]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Both failures report result code 14 and sharedMsg "check failed" to the caller
            // before closing.
            assertEquals(14, shadowOf(activity).getResultCode());
            assertEquals("check failed", shadowOf(activity).getResultIntent().getStringExtra("sharedMsg"));
            assertTrue(activity.isFinishing());
        }
    }

    private static Activity shareToInstagram(ShareInfo info) throws InterruptedException {
        // Instagram is reached through the public ShareChannelManager from a plain BaseActivity
        // rather than through the share screen, so that activity is the one expected to finish.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShareChannelManager manager = new ShareChannelManager(caller, info);
        manager.loadChannels();
        manager.shareToChannel("Instagram");
        settle();
        return caller;
    }

    @Test
    public void instagramGetsTheDownloadedInstagramIconElseTheIconElseTheDefaultImage() throws Exception {
        install("com.instagram.android");
        try (LocalServer icons = new LocalServer()) {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/d.png"));
            icons.answer("/ig.png", png).answer("/icon.png", png);
            String base = "http://" + icons.address();
            ShareInfo both = shareInfo(URL, "", "", base + "/icon.png", "");
            both.setIconUrlForInstagram(base + "/ig.png");
            ShareInfo[] infos = {both, shareInfo(URL, "", "", base + "/icon.png", ""),
                    shareInfo(URL, "", "", base + "/missing.png", ""), shareInfo(URL, "", "", "", "")};
            for (ShareInfo info : infos) {
                Activity caller = shareToInstagram(info);
                Intent sent = sentTo("com.instagram.android");
                Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
                // The icon URL is the failure message, naming which of the four cases sent no
                // image.
                assertNotNull(info.getIconUrl(), image);
                // Every case, the 404 and the empty icon URL included, still delivers a Uri, and
                // its authority is "media".
                assertEquals("media", image.getAuthority());
                assertTrue(caller.isFinishing());
            }
            // Each request is logged as path, space and empty body: the first case fetches only
            // /ig.png, the second /icon.png and the third the missing path once, and the empty URL
            // fetches nothing.
            assertEquals(Arrays.asList("/ig.png ", "/icon.png ", "/missing.png "), icons.requests);
        }
    }

    @Test
    public void instagramMissingToastsAndCloses() throws InterruptedException {
        Activity caller = shareToInstagram(shareInfo(URL, "", "", "", ""));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(caller.isFinishing());
    }
}
