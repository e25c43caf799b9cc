package com.quadanix.mobiledoctor.util.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * IM client calls as Observables: each emits the client's Boolean result once, or fails with the
 * client's error code.
 */
public class RxRongIMClient {

    /**
     * Removes the conversation with targetId of the given type.
     */
    public static Observable<Boolean> clearConversation(Conversation.ConversationType type, String targetId) {
        return Observable.create(emitter ->
                RongIMClient.getInstance().removeConversation(type, targetId, callback(emitter)));
    }

    /**
     * Removes every conversation of the given types.
     */
    public static Observable<Boolean> clearConversations(Conversation.ConversationType[] types) {
        return Observable.create(emitter ->
                RongIMClient.getInstance().clearConversations(callback(emitter), types));
    }

    private static RongIMClient.ResultCallback<Boolean> callback(ObservableEmitter<Boolean> emitter) {
        return new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                emitter.onNext(result != null && result);
                emitter.onComplete();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                emitter.onError(new Exception("IM error: " + errorCode));
            }
        };
    }
}
