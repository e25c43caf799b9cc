// Stand-in for RongCloud IMLib (io.rong.imlib.model.Message): a message of a conversation (type, target) with its
// content; Parcelable so it can travel in an Intent.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return obtain(in.readString(), Conversation.ConversationType.valueOf(in.readString()),
                    in.readParcelable(MessageContent.class.getClassLoader()));
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
    /**
     * RongCloud's Message also carries ids, sender, times and status; this stub keeps and parcels
     * only the target, conversation type and content.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeString(conversationType.name());
        dest.writeParcelable(content, flags);
    }
}
