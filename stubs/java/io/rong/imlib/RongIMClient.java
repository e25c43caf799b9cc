// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): an in-process IM client with no server. connect succeeds
// at once (the token stands for the user), conversations and registered message types live in memory, and the
// connection status and received messages reach the app only through its registered listeners.
package io.rong.imlib;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static RongIMClient instance = new RongIMClient();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener onReceiveMessageListener;
    private String currentUserId;

    public enum ErrorCode {
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /**
     * Starts with no conversations, listeners or message types.
     */
    public static void init(Context context) {
        instance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * An empty token is refused through onTokenIncorrect; any other connects as the user it names.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return instance;
        }
        instance.currentUserId = token;
        instance.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
        return instance;
    }

    public void disconnect() {
        currentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        instance.connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        instance.onReceiveMessageListener = listener;
    }

    /**
     * Keyed by the type's MessageTag value, or by its class name when it has none.
     */
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        MessageTag tag = messageContentClass.getAnnotation(MessageTag.class);
        instance.messageTypes.put(tag != null ? tag.value() : messageContentClass.getName(), messageContentClass);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (Arrays.asList(types).contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        callback.onSuccess(list);
    }

    /**
     * Reports true when there was such a conversation.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = conversations.remove(type + ":" + targetId) != null;
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void clearConversations(ResultCallback<Boolean> callback, Conversation.ConversationType... conversationTypes) {
        for (Iterator<Conversation> it = conversations.values().iterator(); it.hasNext(); ) {
            if (Arrays.asList(conversationTypes).contains(it.next().getConversationType())) {
                it.remove();
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    /**
     * The registered connection status listener, as the IM server would call it (for tests).
     */
    static ConnectionStatusListener connectionStatusListener() {
        return instance.connectionStatusListener;
    }

    /**
     * The registered receive listener, as the IM server would call it (for tests): the message first joins its
     * conversation.
     */
    static OnReceiveMessageListener onReceiveMessageListener() {
        return (message, left) -> {
            String key = message.getConversationType() + ":" + message.getTargetId();
            if (!instance.conversations.containsKey(key)) {
                instance.conversations.put(key, Conversation.obtain(message.getConversationType(), message.getTargetId(), null));
            }
            return instance.onReceiveMessageListener != null && instance.onReceiveMessageListener.onReceived(message, left);
        };
    }
}
