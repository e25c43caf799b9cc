// Stand-in for RongCloud IMLib (io.rong.imlib.model.Conversation): a conversation with one target (its title is
// not kept), and the conversation types with the names used in IM URIs.
package io.rong.imlib.model;

public class Conversation {
    private ConversationType conversationType;
    private String targetId;

    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static Conversation obtain(ConversationType conversationType, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = conversationType;
        conversation.targetId = targetId;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }
}
