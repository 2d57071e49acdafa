// Stand-in for the accessor interface Realm Java generates for IMConversation: its realmGet$/realmSet$ methods.
package io.realm;

/**
 * Declares a realmGet$ and realmSet$ for each of the twelve IMConversation fields, all String
 * except sendTime (long) and unreadMessageCount (int).
 */
public interface IMConversationRealmProxyInterface {
    String realmGet$content();
    String realmGet$conversationType();
    String realmGet$fromUserId();
    String realmGet$icon();
    String realmGet$id();
    String realmGet$messageId();
    String realmGet$msgType();
    String realmGet$name();
    long realmGet$sendTime();
    String realmGet$sendTimeStr();
    String realmGet$targetId();
    int realmGet$unreadMessageCount();
    void realmSet$content(String content);
    void realmSet$conversationType(String conversationType);
    void realmSet$fromUserId(String fromUserId);
    void realmSet$icon(String icon);
    void realmSet$id(String id);
    void realmSet$messageId(String messageId);
    void realmSet$msgType(String msgType);
    void realmSet$name(String name);
    void realmSet$sendTime(long sendTime);
    void realmSet$sendTimeStr(String sendTimeStr);
    void realmSet$targetId(String targetId);
    void realmSet$unreadMessageCount(int unreadMessageCount);
}
