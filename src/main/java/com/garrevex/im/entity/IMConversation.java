/*
 * Represents one entry of the conversation list, stored in Realm under the primary key id and
 * readable by Gson from JSON. Public getters and setters go through the realmGet$/realmSet$ pair
 * of each field, which a Realm proxy subclass can override. The static parseConversation turns a
 * RongCloud Conversation into a new, unsaved instance. It decodes the IMMessage JSON carried in
 * the latest message's extra and picks the list text and icon by message type and by whether the
 * chat is private or a group. getIcon resolves relative icon paths against the API base URL each
 * time it is read.
 */
package com.garrevex.im.entity;

import com.google.gson.annotations.SerializedName;
import com.garrevex.android.bean.APIClient;
import com.garrevex.im.util.UIUtils;
import com.melsanor.icity.R;

import io.ganguo.library.util.gson.GsonUtils;
import io.realm.IMConversationRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class IMConversation extends RealmObject implements IMConversationRealmProxyInterface{
    /**
     * Unique key of the stored row and the only input to equals and hashCode.
     */
    @PrimaryKey
    String id;
    String content;
    String conversationType;
    String fromUserId;
    String icon;
    String messageId;
    String msgType;
    String name;
    /**
     * sendTime and sendTimeStr are stored separately; nothing in this class derives one from the
     * other.
     */
    long sendTime;
    String sendTimeStr;
    /**
     * Gson maps the JSON key "toUserId" to this field.
     */
    @SerializedName("toUserId")
    String targetId;
    /**
     * A primitive int, so a new instance starts at 0, and parseConversation leaves it there.
     */
    int unreadMessageCount;

    public IMConversation() {
        // A managed proxy needs its object context injected before any accessor runs; plain
        // instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        this.realmSet$content(content);
    }

    public String getConversationType() {
        return realmGet$conversationType();
    }

    public void setConversationType(String conversationType) {
        this.realmSet$conversationType(conversationType);
    }

    public String getFromUserId() {
        return realmGet$fromUserId();
    }

    public void setFromUserId(String fromUserId) {
        this.realmSet$fromUserId(fromUserId);
    }

    public String getIcon() {
        // Resolved the same way as the group portrait: null gives "", a value starting with "http"
        // is returned as is, and any other value is appended to the API base URL.
        if (realmGet$icon() == null) {
            return "";
        }
        if (realmGet$icon().startsWith("http")) {
            return realmGet$icon();
        }
		        return APIClient.getInstance().getBaseUrl() + realmGet$icon();
		    }

		    public void setIcon(String icon) {
		        this.realmSet$icon(icon);
		    }

		    public String getMessageId() {
		        return realmGet$messageId();
		    }

		    public void setMessageId(String messageId) {
		        this.realmSet$messageId(messageId);
		    }

		    public String getMsgType() {
		        return realmGet$msgType();
		    }

		    public void setMsgType(String msgType) {
		        this.realmSet$msgType(msgType);
		    }

		    public String getName() {
		        return realmGet$name();
		    }

		    public void setName(String name) {
		        this.realmSet$name(name);
		    }

		    public long getSendTime() {
		        return realmGet$sendTime();
		    }

		    public void setSendTime(long sendTime) {
		        this.realmSet$sendTime(sendTime);
		    }

		    public String getSendTimeStr() {
		        return realmGet$sendTimeStr();
		    }

		    public void setSendTimeStr(String sendTimeStr) {
		        this.realmSet$sendTimeStr(sendTimeStr);
		    }

		    public String getTargetId() {
		        return realmGet$targetId();
		    }

		    public void setTargetId(String targetId) {
		        this.realmSet$targetId(targetId);
		    }

		    public int getUnreadMessageCount() {
		        return realmGet$unreadMessageCount();
		    }

		    public void setUnreadMessageCount(int unreadMessageCount) {
		        this.realmSet$unreadMessageCount(unreadMessageCount);
		    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IMConversation that = (IMConversation) o;

        // Equality is by id only, so a null id equals only another null id. parseConversation
        // never sets the id, so instances it builds compare equal to each other.
        return realmGet$id() != null ? realmGet$id().equals(that.realmGet$id()) : that.realmGet$id() == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and a null id hashes to 0.
        return realmGet$id() != null ? realmGet$id().hashCode() : 0;
    }

    /**
     * Returns null when the latest message's extra does not decode to an IMMessage. Otherwise it
     * returns a new instance whose id, msgType and sendTimeStr stay unset and whose
     * unreadMessageCount stays 0.
     */
    public static IMConversation parseConversation(Conversation conversation) {
        IMConversation imConversation = new IMConversation();
        // These three fields come straight from the conversation and are set whatever type the
        // latest message has.
        imConversation.realmSet$conversationType(conversation.getConversationType().getName());
        imConversation.realmSet$targetId(conversation.getTargetId());
        imConversation.realmSet$fromUserId(conversation.getSenderUserId());

        // For each of the four handled message types, the extra is decoded as IMMessage JSON,
        // which supplies the name, the group icon, the message id and the send time.
        MessageContent msg = conversation.getLatestMessage();
        UserInfo userInfo = msg.getUserInfo();
        // Text is the only type whose list content carries the message body; the other three show
        // a bracketed localized label instead.
        if (msg instanceof TextMessage) {
            IMMessage temp = GsonUtils.fromJson(((TextMessage) msg).getExtra(),IMMessage.class);
            if (temp == null) {
                return null;
            }
            imConversation.realmSet$name(temp.getName());
            // Private chats take the icon from the sender's portrait. Groups take it from the
            // decoded extra and prefix the content with the sender's name, so a group text "hi"
            // from a sender named X gives the content "X:hi".
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                imConversation.realmSet$icon(userInfo.getPortraitUri().toString());
                imConversation.realmSet$content(((TextMessage) conversation.getLatestMessage()).getContent());
            } else {
                imConversation.realmSet$icon(temp.getIcon());
                // The text branch joins name and body with an ASCII colon, while the image, voice
                // and rich-content branches use a full-width colon.
                imConversation.realmSet$content(userInfo.getName() + ":" + ((TextMessage) conversation.getLatestMessage()).getContent());
            }
            imConversation.realmSet$messageId(temp.getId());
            imConversation.realmSet$sendTime(temp.getSendTime());

        } else if (msg instanceof ImageMessage) {
            IMMessage temp = GsonUtils.fromJson(((ImageMessage) msg).getExtra(), IMMessage.class);
            if (temp == null) {
                return null;
            }
            imConversation.realmSet$name(temp.getName());
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                imConversation.realmSet$icon(userInfo.getPortraitUri().toString());
                // Images show only the bracketed localized picture label, for example "[" +
                // picture string + "]".
                imConversation.realmSet$content("[" + UIUtils.getString(R.string.picture) + "]");
            } else {
                imConversation.realmSet$icon(temp.getIcon());
                imConversation.realmSet$content(userInfo.getName() + "：[" + UIUtils.getString(R.string.picture) + "]");
            }
            imConversation.realmSet$messageId(temp.getId());
            imConversation.realmSet$sendTime(temp.getSendTime());

        } else if (msg instanceof VoiceMessage) {
            IMMessage temp = GsonUtils.fromJson(((VoiceMessage) msg).getExtra(), IMMessage.class);
            if (temp == null) {
                return null;
            }
            imConversation.realmSet$name(temp.getName());
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                imConversation.realmSet$icon(userInfo.getPortraitUri().toString());
                // Voice messages follow the image pattern with the voice label.
                imConversation.realmSet$content("[" + UIUtils.getString(R.string.voice) + "]");
            } else {
                imConversation.realmSet$icon(temp.getIcon());
                imConversation.realmSet$content(userInfo.getName() + "：[" + UIUtils.getString(R.string.voice) + "]");
            }
            imConversation.realmSet$messageId(temp.getId());
            imConversation.realmSet$sendTime(temp.getSendTime());

        } else if (msg instanceof RichContentMessage) {
            IMMessage temp = GsonUtils.fromJson(((RichContentMessage) msg).getExtra(), IMMessage.class);
            if (temp == null) {
                return null;
            }
            imConversation.realmSet$name(temp.getName());
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                imConversation.realmSet$icon(userInfo.getPortraitUri().toString());
                // Rich-content messages follow the same pattern with the img_text label.
                imConversation.realmSet$content("[" + UIUtils.getString(R.string.img_text) + "]");
            } else {
                imConversation.realmSet$icon(temp.getIcon());
                imConversation.realmSet$content(userInfo.getName() + "：[" + UIUtils.getString(R.string.img_text) + "]");
            }
            imConversation.realmSet$messageId(temp.getId());
            imConversation.realmSet$sendTime(temp.getSendTime());
        }
        // There is no else branch, so any other message type falls through: the instance keeps
        // only the three fields set above, with name, icon, content and messageId null and
        // sendTime 0.
        return imConversation;
    }

    /**
     * Field-level accessors of the proxy interface; the public getters and setters above call only
     * these.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$conversationType() {
        return conversationType;
    }

    @Override
    public String realmGet$fromUserId() {
        return fromUserId;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$messageId() {
        return messageId;
    }

    @Override
    public String realmGet$msgType() {
        return msgType;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$sendTime() {
        return sendTime;
    }

    @Override
    public String realmGet$sendTimeStr() {
        return sendTimeStr;
    }

    @Override
    public String realmGet$targetId() {
        return targetId;
    }

    @Override
    public int realmGet$unreadMessageCount() {
        return unreadMessageCount;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$conversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public void realmSet$fromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$messageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public void realmSet$msgType(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$sendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public void realmSet$sendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    @Override
    public void realmSet$targetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void realmSet$unreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
