/*
 * Parcelable pair of a Rong IM Message and an int named left, so both can travel together across
 * Android Parcel boundaries.
 */
package com.quadanix.mobiledoctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

public class ReceiveMessage implements Parcelable {
    public static final Creator<ReceiveMessage> CREATOR = new Creator<ReceiveMessage>() {
        @Override
        public ReceiveMessage createFromParcel(Parcel parcel) {
            return new ReceiveMessage(parcel);
        }

        @Override
        public ReceiveMessage[] newArray(int size) {
            return new ReceiveMessage[size];
        }
    };
    private int left;
    private Message message;

    public ReceiveMessage() {
    }

    protected ReceiveMessage(Parcel in) {
        // Reads in the same order writeToParcel writes, message then left; changing either order
        // breaks unparceling.
        message = in.readParcelable(Message.class.getClassLoader());
        left = in.readInt();
    }

    public ReceiveMessage(Message message, int left) {
        this.message = message;
        this.left = left;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public int getLeft() {
        return left;
    }

    public Message getMessage() {
        return message;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Message must itself be Parcelable for writeParcelable; a null message is written as a
        // null marker and read back as null.
        dest.writeParcelable(message, flags);
        dest.writeInt(left);
    }
}
