/*
 * Lists the message kinds, each paired with the string stored in IMMessage.messageType or matched
 * against the msgType of rich content.
 */
package com.garrevex.im.entity;

/**
 * im消息的类型
 */

public enum IMMessageType {
    Txt("txt"),
    Voice("voice"),
    Picture("picture"),
    imgText("imgText"),
    peoCard("peoCard"),
    Flow("flow"),
    Mail("mail");
    
    public String type;
    IMMessageType(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }
}
