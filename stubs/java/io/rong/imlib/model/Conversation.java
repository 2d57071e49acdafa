// Stand-in for RongCloud IMLib's Conversation: one conversation the IM cloud keeps.
package io.rong.imlib.model;

/**
 * Holds a conversation's type, target, unread count and its latest message's content and sender.
 */
public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent latestMessage;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** The message becomes the latest one, from its sender. */
    public void setLatestMessage(Message message) {
        // Takes a whole Message here; RongCloud's setLatestMessage takes only a MessageContent.
        latestMessage = message.getContent();
        senderUserId = message.getSenderUserId();
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
