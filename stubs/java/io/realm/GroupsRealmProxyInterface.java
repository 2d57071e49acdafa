// Stand-in for the accessor interface Realm Java generates for Groups: its realmGet$/realmSet$ methods.
package io.realm;

/**
 * Declares a realmGet$ and realmSet$ for each of the eight Groups fields, all String.
 */
public interface GroupsRealmProxyInterface {
    String realmGet$displayName();
    String realmGet$id();
    String realmGet$name();
    String realmGet$notice();
    String realmGet$portraitUri();
    String realmGet$remark();
    String realmGet$role();
    String realmGet$userId();
    void realmSet$displayName(String displayName);
    void realmSet$id(String id);
    void realmSet$name(String name);
    void realmSet$notice(String notice);
    void realmSet$portraitUri(String portraitUri);
    void realmSet$remark(String remark);
    void realmSet$role(String role);
    void realmSet$userId(String userId);
}
