package com.quadanix.mobiledoctor.widget.messagecontent;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

/**
 * IM notification without content. Tells the contacts screen that a contact was removed, so the
 * friend list is reloaded.
 */
public class RemoveContactNtfMessage extends MessageContent {
    public static final Parcelable.Creator<RemoveContactNtfMessage> CREATOR = new Parcelable.Creator<RemoveContactNtfMessage>() {
        @Override
        public RemoveContactNtfMessage createFromParcel(Parcel parcel) {
            return new RemoveContactNtfMessage();
        }

        @Override
        public RemoveContactNtfMessage[] newArray(int size) {
            return new RemoveContactNtfMessage[size];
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
