/*
 * Drives ShareActivity the way a host app and a user would, under Robolectric. run reads system
 * properties in a fixed order: installed packages, storage grant and cached config come first,
 * then the ShareInfo and intent. Next comes either a ShareChannelManager call from a plain
 * BaseActivity or a start of the share screen. A tap, a permission answer, an activity result and
 * a broadcast follow, and finally a printout. The tests share the static steps, and settle follows
 * each step that may post work so its effects show before the next one.
 */
package com.weltetia.global.bundles.globalshare;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.ShareCallbackListenerParcel;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.global.bundles.globalshare.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start, not a test: it does the Android host's part for ShareActivity under
 * Robolectric, from system properties, and prints what the user and the caller see. The tests
 * use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

    private static String property(String name) {
        // An absent property reads as "", so run tests presence with isEmpty; only url is checked
        // for null, so an empty url still builds a ShareInfo.
        return System.getProperty(name, "");
    }

    @Test
    public void run() throws Exception {
        install(property("installed"));
        // Storage is granted unless grant is exactly "no"; the same choice later answers any
        // permission request.
        grantStorage(!"no".equals(property("grant")));
        setConfig(property("config"));
        ShareInfo info = null;
        if (System.getProperty("url") != null) {
            info = shareInfo(property("url"), property("title"), property("subtitle"), property("icon"), property("channels"));
            info.setIconUrlForInstagram(property("instagramIcon"));
        }
        // The action defaults to 1 and must otherwise parse as an int.
        Intent intent = intent(TextUtils.isEmpty(property("action")) ? 1 : Integer.parseInt(property("action")), info);
        intent.putExtra("msg", property("msg"));
        if (!property("bytes").isEmpty()) {
            intent.putExtra("bytes", Files.readAllBytes(new File(property("bytes")).toPath()));
        }
        if ("yes".equals(property("parcel"))) {
            intent.putExtra("parcel", printingParcel());
        }
        ActivityController<? extends BaseActivity> controller;
        // A non-empty channel bypasses the share screen: the named channel runs straight from
        // ShareChannelManager.
        if (!property("channel").isEmpty()) {
            // A caller of the public ShareChannelManager, from an activity of its own.
            controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
            ShareChannelManager manager = new ShareChannelManager(controller.get(), info);
            manager.loadChannels();
            manager.shareToChannel(property("channel"));
        } else {
            controller = start(intent);
        }
        // Settled before the tap so the screen and any posted work are in place.
        settle();
        if (!property("tap").isEmpty()) {
            tap(controller.get(), property("tap"));
            settle();
        }
        answerPermission(controller.get(), !"no".equals(property("grant")));
        if (!property("reply").isEmpty()) {
            // Only "ok" maps to RESULT_OK; any other non-empty reply is RESULT_CANCELED, and
            // nothing happens when no activity was started for a result.
            reply(controller, "ok".equals(property("reply")) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        }
        if (!property("broadcast").isEmpty()) {
            // Sent to the whole application so registered receivers get it; settle lets their
            // effects appear before printing.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(property("broadcast")));
            settle();
        }
        print(controller.get());
    }

    /** Puts apps on the device: "package" or "package:versionCode" (1000 when not given), comma-separated. */
    static void install(String packages) {
        // For "com.tencent.mm:5,com.facebook.orca", the first gets versionCode 5 and the second
        // the default 1000; blank entries, including the whole of "", install nothing.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String entry : packages.split(",")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            // Text after a second colon is ignored, and a non-numeric version throws
            // NumberFormatException.
            String[] parts = entry.trim().split(":");
            PackageInfo info = new PackageInfo();
            info.packageName = parts[0];
            info.versionCode = parts.length > 1 ? Integer.parseInt(parts[1]) : 1000;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = parts[0];
            // Registered with Robolectric's package manager, so package lookups by the channels
            // find it.
            shadowOf(pm).installPackage(info);
        }
    }

    static void grantStorage(boolean grant) {
        if (grant) {
            // The grant is set on the application, so self-permission checks from any activity see
            // it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** The remote config "share" values cached on the device, such as "Facebook=0,Line=0". */
    static void setConfig(String config) {
        // Each "name=value" becomes key "share/name" in the "mobile_config" preferences:
        // "Facebook=0,Line=0" stores share/Facebook and share/Line as "0". Entries without "=" are
        // skipped, and only the first "=" splits, so values may contain more.
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("mobile_config", Context.MODE_PRIVATE).edit();
        for (String entry : config.split(",")) {
            if (entry.contains("=")) {
                editor.putString("share/" + entry.substring(0, entry.indexOf('=')).trim(), entry.substring(entry.indexOf('=') + 1).trim());
            }
        }
        // commit writes synchronously, so the values are there before the activity reads them.
        editor.commit();
    }

    /**
     * The Instagram icon is left unset here; callers set it on the result when needed.
     */
    static ShareInfo shareInfo(String url, String title, String subTitle, String iconUrl, String channels) {
        ShareInfo info = new ShareInfo();
        info.setUrl(url);
        info.setTitle(title);
        info.setSubTitle(subTitle);
        info.setIconUrl(iconUrl);
        info.setChannels(channels);
        return info;
    }

    static Intent intent(int action, ShareInfo shareInfo) {
        // shareInfo is only added when given, so a null lets the screen run with no ShareInfo
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("action", action);
        if (shareInfo != null) {
            intent.putExtra("shareInfo", shareInfo);
        }
        return intent;
    }

    private static ShareCallbackListenerParcel printingParcel() {
        return new ShareCallbackListenerParcel(new ShareUtil.CallbackListener() {
            @Override
            public void onComplete(String channel) {
                System.out.println("callback: complete " + channel);
            }

            @Override
            public void onCancel() {
                System.out.println("callback: cancel");
            }

            @Override
            public void onError(String msg) {
                System.out.println("callback: error " + msg);
            }
        }, new ShareUtil.ClickCallbackListener() {
            @Override
            public void onClick(String channel) {
                System.out.println("callback: click " + channel);
            }
        });
    }

    /** Starts ShareActivity as Android does: an activity that finishes in onCreate is not resumed. */
    static ActivityController<ShareActivity> start(Intent intent) {
        // Only create runs first; a screen that finishes during onCreate stays there and is never
        // started, resumed or shown.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller;
    }

    /** Starts ShareActivity, taps a tile (or cancel, or outside) and lets the share run. */
    static ActivityController<ShareActivity> startAndTap(Intent intent, String key) throws InterruptedException {
        ActivityController<ShareActivity> controller = start(intent);
        tap(controller.get(), key);
        settle();
        return controller;
    }

    /** Lets background requests end and runs the main looper, its delayed posts included. */
    static void settle() throws InterruptedException {
        // Thirty rounds advance the main looper 100 ms each, three seconds of fake time in all.
        // The 20 ms real sleeps give server and download threads time to post their results. Work
        // posted later than that stays queued.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Tile labels of a panel row, in order. */
    static List<String> row(Activity activity, int rowId) {
        List<String> labels = new ArrayList<String>();
        for (View tile : tiles(activity, rowId)) {
            labels.add(((TextView) tile.findViewById(R.id.g)).getText().toString());
        }
        return labels;
    }

    private static List<View> tiles(Activity activity, int rowId) {
        List<View> tiles = new ArrayList<View>();
        // A missing row or adapter gives an empty list.
        RecyclerView row = activity.findViewById(rowId);
        RecyclerView.Adapter adapter = row == null ? null : row.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each item gets a new view holder bound off screen, so tiles exist even if the row
            // never laid out, and performClick on them runs the adapter's own click handling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            tiles.add(holder.itemView);
        }
        return tiles;
    }

    /** Taps the tile of a channel key, or "cancel", or "outside" the panel. */
    static void tap(Activity activity, String key) {
        if ("cancel".equals(key)) {
            activity.findViewById(R.id.e).performClick();
        } else if ("outside".equals(key)) {
            activity.findViewById(R.id.d).performClick();
        } else {
            // Both rows are searched, top row first, and the first tile whose tag equals the key
            // is clicked; an unknown key only prints a line.
            List<View> tiles = tiles(activity, R.id.a);
            tiles.addAll(tiles(activity, R.id.b));
            for (View tile : tiles) {
                if (key.equals(tile.getTag())) {
                    tile.performClick();
                    return;
                }
            }
            System.out.println("no tile: " + key);
        }
    }

    /** The user's answer to a storage permission request, if one is open. */
    static void answerPermission(Activity activity, boolean grant) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // The grant state is updated first, so checks made while handling the result agree
            // with the answer; nothing happens when no permission was requested.
            grantStorage(grant);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            settle();
        }
    }

    /** The answer of an activity started for a result; the share screen pauses meanwhile. */
    static void reply(ActivityController<? extends Activity> controller, int resultCode) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).peekNextStartedActivityForResult();
        if (started != null) {
            // The result is delivered between pause and resume, as when the started app covers and
            // then uncovers the screen; nothing happens if no activity was started for a result.
            controller.pause();
            shadowOf(controller.get()).receiveResult(started.intent, resultCode, null);
            controller.resume();
            settle();
        }
    }

    private static void print(Activity activity) {
        // The panel rows are printed only while the top row exists.
        if (activity.findViewById(R.id.a) != null) {
            System.out.println("panel top: " + TextUtils.join(", ", row(activity, R.id.a)));
            System.out.println("panel bottom: " + TextUtils.join(", ", row(activity, R.id.b)));
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Drains every started intent, so a second print would list none.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + describe(started));
        }
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null) {
            System.out.println("clipboard: " + clip.getItemAt(0).getText());
        }
        Intent result = shadowOf(activity).getResultIntent();
        // Prints the result code and, when set, the result intent's action, data, package, type
        // and extras.
        System.out.println("result: " + shadowOf(activity).getResultCode() + (result == null ? "" : " " + describe(result)));
        System.out.println("finishing: " + activity.isFinishing());
    }

    static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        sb.append("action=").append(intent.getAction()).append(" data=").append(intent.getDataString())
                .append(" package=").append(intent.getPackage()).append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                sb.append(' ').append(key).append('=')
                        .append(value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
            }
        }
        return sb.toString();
    }
}
