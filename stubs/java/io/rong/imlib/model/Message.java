// Stand-in for RongCloud IMLib's Message: one message the IM cloud delivers.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one message's routing, ids, direction, status, times and content, with setters the client
 * fills in on delivery.
 */
public class Message implements Parcelable {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private int messageId;
    private MessageDirection messageDirection;
    private SentStatus sentStatus;
    private long sentTime;
    private long receivedTime;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public MessageContent getContent() {
        return content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    /** Messages are handed on inside the app's process only (as an Intent extra on the bus): the body is not written. */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // RongCloud's Message also parcels its content, direction and status and has a CREATOR to
        // read them back; this one writes just these six fields and has no CREATOR.
        dest.writeString(conversationType.getName());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeInt(messageId);
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
    }

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SentStatus {
        SENDING(1), FAILED(2), SENT(3);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
