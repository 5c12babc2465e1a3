/*
 * Builds the list of share channels offered for a ShareInfo and starts a share on the one picked.
 * loadChannels must run first: it fills channelList with one map per requested channel, holding
 * the keys "channel", "image" and "text". getChannelList, getMainChannels and getMoreChannels only
 * read or split that list. shareToChannel maps a channel name through channelClasses to a new
 * BaseShareChannel and hands it the activity and share info.
 */
package com.weltetia.global.bundles.globalshare;

import android.text.TextUtils;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.JDMobileConfigUtils;
import com.weltetia.global.bundles.globalshare.feature.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareChannelManager {
    /**
     * Maps a channel name to its implementing class. Both WeChat names map to WeChatShare, which
     * learns which one it serves through setChannel. A name missing here makes shareToChannel do
     * nothing.
     */
    protected static final HashMap<String, Class<? extends BaseShareChannel>> channelClasses;
    private BaseActivity activity;
    private List<Map<String, Object>> channelList;
    private ShareInfo shareInfo;

    static {
        channelClasses = new HashMap<String, Class<? extends BaseShareChannel>>();
        channelClasses.put("Line", LineShare.class);
        channelClasses.put("Facebook", FacebookShare.class);
        channelClasses.put("Wxfriends", WeChatShare.class);
        channelClasses.put("Wxmoments", WeChatShare.class);
        channelClasses.put("Messenger", MessengerShare.class);
        channelClasses.put("Twitter", TwitterShare.class);
        channelClasses.put("Instagram", InstagramShare.class);
        channelClasses.put("Phone_message", PhoneMessageShare.class);
        channelClasses.put("CopyURL", CopyLinkChannel.class);
    }

    public ShareChannelManager(BaseActivity baseActivity, ShareInfo shareInfo) {
        this.activity = baseActivity;
        this.shareInfo = shareInfo;
    }

    // A channel is disabled when the remote "share" config holds "0" for it.
    private boolean isChannelDisabled(String channel, Object value) {
        // Example: for an entry "Line" whose config share/Line is "0", isChannelDisabled("Line",
        // "Line") is true. Any other first argument gives false, since the name must match first.
        // A missing config falls back to "1", which keeps the channel.
        if (channel.equals(value) && "0".equals(JDMobileConfigUtils.getConfig("share", channel, "1"))) {
            return true;
        }
        return false;
    }

    /**
     * Only WeChat shares here, with the "bytes" of the intent; without them the bytes are null and
     * WeChatShare picks the icon or the default image.
     */
    private void shareWithBytes(BaseShareChannel baseShareChannel, BaseActivity baseActivity, ShareInfo shareInfo, String channel) {
        if (baseShareChannel instanceof WeChatShare) {
            byte[] imageBytes = baseActivity.getIntent().getByteArrayExtra("bytes");
            ((WeChatShare)baseShareChannel).setImageBytes(imageBytes);
            ((WeChatShare)baseShareChannel).setChannel(channel);
            // setImageBytes and setChannel must come before share, because WeChatShare.onShare
            // copies the friends flag when it builds its task.
            baseShareChannel.share(baseActivity, shareInfo);
        }
    }

    public List<Map<String, Object>> getChannelList() {
        return this.channelList;
    }

    public List<Map<String, Object>> getMainChannels() {
        ArrayList<Map<String, Object>> mainChannels = new ArrayList<Map<String, Object>>();
        if (this.channelList != null && this.channelList.size() != 0) {
            // Starts from a copy of every entry and removes those that don't belong, so the order
            // built by loadChannels is kept.
            mainChannels.addAll(this.channelList);
            int n = 0;
            while (n < this.channelList.size()) {
                Map<String, Object> map = this.channelList.get(n);
                if ("Phone_message".equals(map.get("channel")) || "CopyURL".equals(map.get("channel"))) {
                    mainChannels.remove(map);
                }
                // Only these six app channels are checked against remote config, and a name
                // outside this set stays. Example: Twitter with config "0" is removed; with "1" it
                // stays.
                if (this.isChannelDisabled("Facebook", map.get("channel")) || this.isChannelDisabled("Line", map.get("channel")) || this.isChannelDisabled("Messenger", map.get("channel")) || this.isChannelDisabled("Twitter", map.get("channel")) || this.isChannelDisabled("Wxfriends", map.get("channel")) || this.isChannelDisabled("Wxmoments", map.get("channel"))) {
                    mainChannels.remove(map);
                }
                ++n;
            }
        }
        return mainChannels;
    }

    public List<Map<String, Object>> getMoreChannels() {
        ArrayList<Map<String, Object>> moreChannels = new ArrayList<Map<String, Object>>();
        if (this.channelList != null && this.channelList.size() != 0) {
            for (int i = 0; i < this.channelList.size(); ++i) {
                Map<String, Object> map = this.channelList.get(i);
                // Keeps only Phone_message and CopyURL entries, in channelList order.
                if (!map.get("channel").equals("Phone_message") && !map.get("channel").equals("CopyURL")) continue;
                moreChannels.add(map);
            }
            return moreChannels;
        }
        return moreChannels;
    }

    public void loadChannels() {
        if (TextUtils.isEmpty(this.shareInfo.getChannels())) {
            // When the share info names no channels, all nine names are requested by default.
            this.shareInfo.setChannels("Line,Facebook,Messenger,Instagram,Twitter,Wxfriends,Wxmoments,Phone_message,CopyURL");
        }
        List<String> requested = this.shareInfo.getChannelsList();
        ArrayList<Map<String, Object>> channels = new ArrayList<Map<String, Object>>();
        ArrayList<Object[]> channelDefinitions = new ArrayList<Object[]>();
        channelDefinitions.add(new Object[]{"Facebook", R.drawable.d, R.string.k});
        channelDefinitions.add(new Object[]{"Line", R.drawable.e, R.string.l});
        channelDefinitions.add(new Object[]{"Messenger", R.drawable.f, R.string.m});
        channelDefinitions.add(new Object[]{"Twitter", R.drawable.h, R.string.o});
        channelDefinitions.add(new Object[]{"Wxfriends", R.drawable.i, R.string.p});
        channelDefinitions.add(new Object[]{"Wxmoments", R.drawable.g, R.string.q});
        channelDefinitions.add(new Object[]{"CopyURL", R.drawable.b, R.string.j});
        channelDefinitions.add(new Object[]{"Phone_message", R.drawable.c, R.string.n});
        // The output follows the order of these definitions, not the requested order. A requested
        // name with no definition here, such as Instagram, gets no entry, and a name requested
        // twice still gets one entry.
        int n = channelDefinitions.size();
        for (int i = 0; i < n; ++i) {
            Object[] definition = channelDefinitions.get(i);
            if (!requested.contains(definition[0])) continue;
            HashMap<String, Object> channelItem = new HashMap<String, Object>();
            channelItem.put("channel", definition[0]);
            channelItem.put("image", definition[1]);
            // "text" holds the resolved string, while "image" stays a resource id.
            channelItem.put("text", this.activity.getString((Integer) definition[2]));
            channels.add(channelItem);
        }
        // The list is replaced, not appended to, so calling loadChannels again rebuilds it.
        this.channelList = channels;
    }

    public void shareToChannel(String channel) {
        Class<? extends BaseShareChannel> channelClass = channelClasses.get(channel);
        if (channelClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor. If instantiation fails,
                // the stack trace is printed and nothing is shared.
                BaseShareChannel shareChannel = channelClass.newInstance();
                // Only the two WeChat names go through shareWithBytes, which passes the intent's
                // image bytes and the friends-or-moments choice.
                boolean isWeChat = "Wxmoments".equals(channel) || "Wxfriends".equals(channel);
                if (isWeChat) {
                    this.shareWithBytes(shareChannel, this.activity, this.shareInfo, channel);
                    return;
                }
                shareChannel.share(this.activity, this.shareInfo);
                return;
            }
            catch (InstantiationException instantiationException) {
                instantiationException.printStackTrace();
                return;
            }
            catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
                return;
            }
        }
    }
}
