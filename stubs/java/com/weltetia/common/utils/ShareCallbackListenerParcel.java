/*
 * Stub of the common library's listener parcel (the library can't be had). Listeners can't be
 * written to a Parcel, so the parcel writes a key and the receiving side, in the same process,
 * gets the caller's listeners back by it.
 */
package com.weltetia.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ShareCallbackListenerParcel implements Parcelable {
    private static final Map<Integer, ShareCallbackListenerParcel> WRITTEN = new HashMap<Integer, ShareCallbackListenerParcel>();

    private final ShareUtil.CallbackListener callbackListener;
    private final ShareUtil.ClickCallbackListener clickCallbackListener;

    public ShareCallbackListenerParcel(ShareUtil.CallbackListener callbackListener, ShareUtil.ClickCallbackListener clickCallbackListener) {
        this.callbackListener = callbackListener;
        this.clickCallbackListener = clickCallbackListener;
    }

    public ShareUtil.CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public ShareUtil.ClickCallbackListener getClickCallbackListener() {
        return clickCallbackListener;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int key = System.identityHashCode(this);
        synchronized (WRITTEN) {
            WRITTEN.put(key, this);
        }
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareCallbackListenerParcel> CREATOR = new Creator<ShareCallbackListenerParcel>() {
        @Override
        public ShareCallbackListenerParcel createFromParcel(Parcel in) {
            synchronized (WRITTEN) {
                return WRITTEN.get(in.readInt());
            }
        }

        @Override
        public ShareCallbackListenerParcel[] newArray(int size) {
            return new ShareCallbackListenerParcel[size];
        }
    };
}
