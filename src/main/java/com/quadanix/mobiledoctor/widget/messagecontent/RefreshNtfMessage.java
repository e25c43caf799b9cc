package com.quadanix.mobiledoctor.widget.messagecontent;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

/**
 * IM notification without content. Tells the contacts screen that the friend list changed and
 * must be reloaded.
 */
public class RefreshNtfMessage extends MessageContent {
    public static final Parcelable.Creator<RefreshNtfMessage> CREATOR = new Parcelable.Creator<RefreshNtfMessage>() {
        @Override
        public RefreshNtfMessage createFromParcel(Parcel parcel) {
            return new RefreshNtfMessage();
        }

        @Override
        public RefreshNtfMessage[] newArray(int size) {
            return new RefreshNtfMessage[size];
        }
    };

    public byte[] encode() {
        return "{}".getBytes();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
