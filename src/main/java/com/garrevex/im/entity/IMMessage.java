/*
 * Holds one chat message as a Realm row keyed by id, and turns a Rong IM Message into such a row.
 * parseMessage reads the id and body from the JSON extra of a text, voice, image or rich-content
 * payload. It picks the type string from the payload's class and copies status, conversation type,
 * direction, time, target and sender from the Message itself. Two getters do more than return a
 * field: getIcon turns relative paths into full URLs, and getMessageDirection compares the sender
 * with the id held in UserCache instead of reading the stored field.
 */
package com.garrevex.im.entity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.garrevex.android.bean.APIClient;
import com.garrevex.im.model.cache.UserCache;

import io.ganguo.library.util.gson.GsonUtils;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * im消息
 */
public class IMMessage extends RealmObject {

    /**
     * Realm primary key, so rows with the same id refer to one stored message; parseMessage takes
     * this id from the JSON extra.
     */
    @PrimaryKey
    String id;                  //用id来区分每条消息
    String name;                //对方人名
    String icon;                //图标
    String messageType;         //"txt","voice","picture"等，见IMMessageType
    String content;             //消息内容，如果是文字就是普通文字，如果是语音或图片就是文件地址
    String conversationType;    //会话类型，取自rcim的ConversationType
    String fromUserId;          //消息发送者的userid
    /**
     * Gson fills this from the JSON key toUserId, not targetId.
     */
    @SerializedName("toUserId")
    String targetId;            //会话的目标id

    /**
     * Gson fills this from the JSON key voiceTime; parseMessage instead sets it from the voice
     * payload's own duration.
     */
    @SerializedName("voiceTime")
    int duration;               //语音时长
    String thnmbnail;
            String sendTimeStr;

    long sendTime;              //发送时间

    /**
     * parseMessage stores this, but getMessageDirection does not read it.
     */
    int messageDirection; //消息方向，自己发，收到的消息
    int status;
    int active;
    int sentStatus; //消息的发送状态
    //语音相关
    int voiceStatus;

    //发送图片相关
    int imgWidth;
    int imgHeight;

    /**
     * A new message starts as SENT; parseMessage later overwrites this with the status reported by
     * the Message.
     */
    public IMMessage() {
        setSentStatus(Message.SentStatus.SENT.getValue());
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getIcon() {
        // A null icon gives an empty string. A value starting with http is kept as it is, and
        // anything else is treated as a path on the API server, so /a.png becomes the base URL
        // followed by /a.png.
        if (icon != null) {
            return icon.startsWith("http") ? icon : APIClient.getInstance().getBaseUrl() + icon;
        }
        return "";
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public int getMessageDirection() {
        // The direction is worked out on each call: SEND when the sender equals the logged-in user
        // id from UserCache, RECEIVE otherwise. fromUserId must not be null, because equals is
        // called on it.
        return getFromUserId().equals(UserCache.getId()) ? Message.MessageDirection.SEND.getValue() : Message.MessageDirection.RECEIVE.getValue();
    }

    public void setMessageDirection(int direction) {
        this.messageDirection = direction;
    }

    public String getThnmbnail() {
        return thnmbnail;
    }

    public void setThnmbnail(String thnmbnail) {
        this.thnmbnail = thnmbnail;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * The content must carry user info with a portrait URI. For the four handled payload kinds,
     * the extra must be JSON holding at least id and content. Any other payload kind leaves id,
     * type and content null.
     */
    public static IMMessage parseMessage(Message msg) {
        IMMessage message = new IMMessage();
        MessageContent conetnt = msg.getContent();
        UserInfo userInfo = conetnt.getUserInfo();
        message.setName(userInfo.getName());
        message.setIcon(userInfo.getPortraitUri().toString());
        if (conetnt instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) conetnt;
            // Only id and content are kept from the parsed extra; the rest of msg1 is dropped.
            IMMessage msg1 = GsonUtils.fromJson(textMessage.getExtra(), IMMessage.class);
            message.setId(msg1.getId());
            message.setMessageType(IMMessageType.Txt.type);
            message.setContent(msg1.getContent());
        } else if (conetnt instanceof VoiceMessage) {
            VoiceMessage voiceMessage = ((VoiceMessage) conetnt);
            IMMessage msg1 = GsonUtils.fromJson(voiceMessage.getExtra(), IMMessage.class);
            message.setId(msg1.getId());
            message.setMessageType(IMMessageType.Voice.type);
            message.setContent(msg1.getContent());
            // Duration comes from the voice payload, not from the voiceTime key in the extra.
            message.setDuration(voiceMessage.getDuration());
        } else if (conetnt instanceof ImageMessage) {
            ImageMessage imageMessage = ((ImageMessage) conetnt);
            IMMessage msg1 = GsonUtils.fromJson(imageMessage.getExtra(), IMMessage.class);
            message.setId(msg1.getId());
            message.setMessageType(IMMessageType.Picture.type);
            message.setContent(msg1.getContent());
        } else if (conetnt instanceof RichContentMessage) {
            RichContentMessage richContentMessage = ((RichContentMessage) conetnt);
            IMMessage msg1 = GsonUtils.fromJson(richContentMessage.getExtra(), IMMessage.class);
            message.setId(msg1.getId());
            message.setMessageType(IMMessageType.imgText.type);

            // For rich content, the content field of the extra is itself a JSON object, and its
            // msgType decides whether the body is kept. Only peoCard keeps it, so any other
            // msgType leaves content null.
            JsonObject jo = new JsonParser().parse(msg1.getContent()).getAsJsonObject();
            String msgType = jo.get("msgType").getAsString();
            if (msgType.equals(IMMessageType.peoCard.getType())) {
                message.setContent(msg1.getContent());
            }
        }
        // These values come from the Message, not the extra, and replace the SENT default set by
        // the constructor.
        message.setSentStatus(msg.getSentStatus().getValue());
        message.setConversationType(msg.getConversationType().getName());
        message.setMessageDirection(msg.getMessageDirection().getValue());
        // Outgoing messages are timed by when they were sent, and incoming ones by when they were
        // received.
        if (msg.getMessageDirection() == Message.MessageDirection.SEND) {
            message.setSendTime(msg.getSentTime());
        } else {
            message.setSendTime(msg.getReceivedTime());
        }
        message.setTargetId(msg.getTargetId());
        message.setFromUserId(msg.getSenderUserId());
        return message;
    }
}
