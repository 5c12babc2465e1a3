/*
 * Stub of the common library's share description (the library can't be had): what the host app
 * hands ShareActivity in the "shareInfo" extra.
 */
package com.weltetia.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareInfo implements Parcelable {
    private String url;
    private String title;
    private String subTitle;
    private String iconUrl;
    private String iconUrlForInstagram;
    private String wxcontent;
    private String wxMomentsContent;
    private String shareDefaultComment;
    /** Channel keys, comma-separated, such as "Facebook,CopyURL". */
    private String channels;

    public ShareInfo() {
    }

    protected ShareInfo(Parcel in) {
        url = in.readString();
        title = in.readString();
        subTitle = in.readString();
        iconUrl = in.readString();
        iconUrlForInstagram = in.readString();
        wxcontent = in.readString();
        wxMomentsContent = in.readString();
        shareDefaultComment = in.readString();
        channels = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(iconUrl);
        dest.writeString(iconUrlForInstagram);
        dest.writeString(wxcontent);
        dest.writeString(wxMomentsContent);
        dest.writeString(shareDefaultComment);
        dest.writeString(channels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    public List<String> getChannelsList() {
        if (TextUtils.isEmpty(channels)) {
            return new ArrayList<String>();
        }
        List<String> list = new ArrayList<String>();
        for (String channel : channels.split(",")) {
            list.add(channel.trim());
        }
        return list;
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getIconUrlForInstagram() { return iconUrlForInstagram; }
    public void setIconUrlForInstagram(String iconUrlForInstagram) { this.iconUrlForInstagram = iconUrlForInstagram; }
    public String getWxcontent() { return wxcontent; }
    public void setWxcontent(String wxcontent) { this.wxcontent = wxcontent; }
    public String getWxMomentsContent() { return wxMomentsContent; }
    public void setWxMomentsContent(String wxMomentsContent) { this.wxMomentsContent = wxMomentsContent; }
    public String getShareDefaultComment() { return shareDefaultComment; }
    public String getChannels() { return channels; }
    public void setChannels(String channels) { this.channels = channels; }
}
