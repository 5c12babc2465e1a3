/*
 * Drives the share activity under Robolectric through the ShareExample helpers. Each test builds a
 * launch intent from a mode number and a ShareInfo, starts the activity, and then checks three
 * things: the labels that row() reads from R.id.a and R.id.b, the visibility of R.id.c, and the
 * latest toast together with whether the activity is finishing. Two tests first switch a channel
 * off with setConfig. The last test calls ShareChannelManager directly on a plain BaseActivity to
 * check the channel keys behind the labels.
 */
package com.weltetia.global.bundles.globalshare;

import static com.weltetia.global.bundles.globalshare.ShareExample.intent;
import static com.weltetia.global.bundles.globalshare.ShareExample.row;
import static com.weltetia.global.bundles.globalshare.ShareExample.settle;
import static com.weltetia.global.bundles.globalshare.ShareExample.shareInfo;
import static com.weltetia.global.bundles.globalshare.ShareExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.common.BaseActivity;
import com.weltetia.global.bundles.globalshare.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Jobs 1 to 4 and 16: the panel, direct share, toast only, bad input and the channel lists. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {
    /**
     * Any non-empty URL will do here; the empty-URL case below shows that an empty URL closes the
     * activity instead.
     */
    private static final String URL = "https://shop.example/item?id=7";

    /**
     * Uses mode 1 and fills only the URL and the comma-separated channel keys; an empty key
     * string, as the first test shows, yields every channel.
     */
    private static Activity panel(String channels) {
        return start(intent(1, shareInfo(URL, "", "", "", channels))).get();
    }

    /**
     * settle() runs first so that pending main-thread work has had its turn; isFinishing becomes
     * true as soon as finish() is called, before the activity is destroyed.
     */
    private static void assertClosedWithToast(Activity activity, String toast) throws InterruptedException {
        settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelShowsAllChannelsInTableOrderWhenNoneAreRequested() {
        Activity activity = panel("");
        // Keys are shown as labels here. Wxfriends and Wxmoments appear as WeChat and Moments,
        // which the manager test at the end shows by key.
        assertEquals(Arrays.asList("Facebook", "Line", "Messenger", "Twitter", "WeChat", "Moments"), row(activity, R.id.a));
        assertEquals(Arrays.asList("Copy URL", "Message"), row(activity, R.id.b));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void panelKeepsTableOrderOfRequestedChannelsAndDropsSwitchedOffOnes() {
        // Line is switched off before the panel reads the config, so it is dropped even though it
        // is requested.
        ShareExample.setConfig("Line=0");
        // The request order is CopyURL, Line, Twitter, Facebook, Phone_message, yet the rows come
        // back as Facebook, Twitter and Copy URL, Message: the request only filters, and the table
        // sets the order.
        Activity activity = panel("CopyURL,Line,Twitter,Facebook,Phone_message");
        assertEquals(Arrays.asList("Facebook", "Twitter"), row(activity, R.id.a));
        assertEquals(Arrays.asList("Copy URL", "Message"), row(activity, R.id.b));
        // Both R.id.a and R.id.b have tiles here and R.id.c is visible; the next test shows R.id.c
        // gone when only one of them has tiles.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.c).getVisibility());
    }

    @Test
    public void oneGroupAloneIsAFourColumnGrid() {
        // Facebook and Line both fall in the R.id.a group, so that group stands alone, gets 4
        // columns, and R.id.c is hidden.
        Activity top = panel("Facebook,Line");
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) top.findViewById(R.id.a)).getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, top.findViewById(R.id.c).getVisibility());
        // The mirror case is CopyURL alone: only the R.id.b group has tiles, and it also gets 4
        // columns.
        Activity bottom = panel("CopyURL");
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) bottom.findViewById(R.id.b)).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Copy URL"), row(bottom, R.id.b));
    }

    @Test
    public void cancelAndATapOutsideClose() throws InterruptedException {
        // Each key gets a fresh panel because a tap finishes its activity; the key is also the
        // assertion message, so a failure names the key.
        for (String key : new String[]{"cancel", "outside"}) {
            Activity activity = panel("");
            ShareExample.tap(activity, key);
            settle();
            assertTrue(key, activity.isFinishing());
        }
    }

    @Test
    public void panelWithNoChannelLeftToastsAndCloses() throws InterruptedException {
        // Instagram is not among the channels the first test lists, so nothing is left and the
        // activity closes with the generic message.
        assertClosedWithToast(panel("Instagram"), "Sharing is not available");
    }

    @Test
    public void directShareGoesStraightToTheOneChannel() throws InterruptedException {
        // In mode 2 with a single channel, CopyURL runs at once, as its toast shows, and the
        // activity closes.
        Activity activity = start(intent(2, shareInfo(URL, "", "", "", "CopyURL"))).get();
        assertClosedWithToast(activity, "Link copied");
    }

    @Test
    public void directShareWithSeveralChannelsToastsAndCloses() throws InterruptedException {
        // Two channels in mode 2 end in the generic message rather than in a panel.
        assertClosedWithToast(start(intent(2, shareInfo(URL, "", "", "", "Line,Facebook"))).get(), "Sharing is not available");
    }

    @Test
    public void toastOnlyShowsTheMessageAndCloses() throws InterruptedException {
        // Mode 3 passes no ShareInfo; the toast text is the "msg" extra as given.
        assertClosedWithToast(start(intent(3, null).putExtra("msg", "Saved")).get(), "Saved");
    }

    @Test
    public void noShareInfoOrAnEmptyUrlToastsAndCloses() throws InterruptedException {
        // A null ShareInfo and a ShareInfo with an empty URL both end in the same generic message.
        assertClosedWithToast(start(intent(1, null)).get(), "Sharing is not available");
        assertClosedWithToast(start(intent(1, shareInfo("", "", "", "", ""))).get(), "Sharing is not available");
    }

    @Test
    public void channelManagerSplitsMainAndMoreChannels() {
        ShareExample.setConfig("Twitter=0");
        // setup() runs the activity through create, start and resume, which gives the manager a
        // live activity.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShareChannelManager manager = new ShareChannelManager(activity, shareInfo(URL, "", "", "", ""));
        manager.loadChannels();
        // With nothing requested and Twitter off, five app channels remain in table order; each
        // entry is a map whose "channel" value is the key.
        assertEquals(Arrays.asList("Facebook", "Line", "Messenger", "Wxfriends", "Wxmoments"), keys(manager.getMainChannels()));
        assertEquals(Arrays.asList("CopyURL", "Phone_message"), keys(manager.getMoreChannels()));
    }

    /**
     * Keeps the list order, so the equality checks also test ordering; a map without a "channel"
     * entry adds null.
     */
    private static List<Object> keys(List<Map<String, Object>> channels) {
        List<Object> keys = new ArrayList<Object>();
        for (Map<String, Object> channel : channels) {
            keys.add(channel.get("channel"));
        }
        return keys;
    }
}
