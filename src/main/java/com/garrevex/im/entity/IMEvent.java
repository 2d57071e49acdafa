/*
 * Gathers event types used as signals about chat state: fetch completion, friend, group and
 * profile changes, and conversation or session updates. Most are empty markers whose meaning is
 * the class alone. Three carry data: a group id, an Intent, or an IMMessage with an Intent.
 */
package com.garrevex.im.entity;

import android.content.Intent;
import android.os.Parcelable;

public class IMEvent {
    public static class FetchCompleteEvent {
    }

    public static class FetchChatHistoryCompleteEvent {
    }

    public static class UpdateFriendEvent {
    }

    public static class UpdateRedDotEvent {
    }

    public static class UpdateGroupNameEvent {
    }

    public static class GroupListUpdateEvent {
    }

    public static class UpdateGroupEvent {
    }

    public static class UpdateGroupMemeberEvent {
        /**
         * Stays null when the event is built with the no-argument constructor.
         */
        public String groupId;
        public UpdateGroupMemeberEvent() {
        }

        public UpdateGroupMemeberEvent(String groupId) {
            this.groupId = groupId;
        }
    }

    public static class GroupDismissEvent {
    }

    public static class ChangeInfoForMeEvent {
    }

    public static class ChangeInfoForChangeNameEvent {
    }

    public static class ChangeInfoForUserInfoEvent {
    }

    public static class UpdateConversationsEvent {
        /**
         * Each constructor sets only one of these two fields: the IMMessage constructor leaves
         * intent null, and the other two leave latestMessage null.
         */
        public IMMessage latestMessage;
        public Intent intent;

        public UpdateConversationsEvent(IMMessage latestMessage) {
            this.latestMessage = latestMessage;
        }

        public UpdateConversationsEvent() {
            this.intent = new Intent();
        }

        public UpdateConversationsEvent(Intent intent) {
            this.intent = intent;
        }

        /**
         * Needs a non-null intent, so call it only after the no-argument or Intent constructor. It
         * stores the result under the extra key "result", replacing any earlier value, and returns
         * this for chaining.
         */
        public UpdateConversationsEvent addResult(Parcelable result) {
            this.intent.putExtra("result", result);
            return this;
        }
    }

    public static class UpdateCurrentSessionEvent {
        public Intent intent;
        public UpdateCurrentSessionEvent() {
            this.intent = new Intent();
        }
        public UpdateCurrentSessionEvent(Intent intent) {
            this.intent = intent;
        }

        /**
         * Same contract as the conversation event's addResult; intent is non-null unless null was
         * passed to the Intent constructor.
         */
        public UpdateCurrentSessionEvent addResult(Parcelable result) {
            this.intent.putExtra("result", result);
            return this;
        }
    }

    public static class UpdateCurrentSessionNameEvent {
    }

    public static class RefreshCurrentSessionEvent {
    }

    public static class RefreshConversationsEvent {
    }

    public static class CloseCurrentSessionEvent {
    }

    public static class SyncChatHistoryMessageEvent {
    }
}
