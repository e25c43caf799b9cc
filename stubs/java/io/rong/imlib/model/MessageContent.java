// Stand-in for RongCloud IMLib (io.rong.imlib.model.MessageContent): the body of a message; each type encodes itself
// and is Parcelable.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
