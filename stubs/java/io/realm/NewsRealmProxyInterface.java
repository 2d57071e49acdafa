// Stand-in for the accessor interface Realm Java generates for News: its realmGet$/realmSet$ methods.
package io.realm;

/**
 * Declares a realmGet$ and realmSet$ for each of the 22 News fields; all are String except
 * allowComment and status (int), createTime (long) and favourite (boolean).
 */
public interface NewsRealmProxyInterface {
    String realmGet$active();
    int realmGet$allowComment();
    String realmGet$collectId();
    String realmGet$content();
    long realmGet$createTime();
    String realmGet$createTimeStr();
    String realmGet$createUser();
    String realmGet$digest();
    boolean realmGet$favourite();
    String realmGet$frameTableAlias();
    String realmGet$id();
    String realmGet$image();
    String realmGet$newsType();
    String realmGet$newskey();
    String realmGet$pageUrl();
    String realmGet$readCount();
    String realmGet$showStyle();
    String realmGet$sort();
    int realmGet$status();
    String realmGet$title();
    String realmGet$url();
    String realmGet$videoThumbPath();
    void realmSet$active(String active);
    void realmSet$allowComment(int allowComment);
    void realmSet$collectId(String collectId);
    void realmSet$content(String content);
    void realmSet$createTime(long createTime);
    void realmSet$createTimeStr(String createTimeStr);
    void realmSet$createUser(String createUser);
    void realmSet$digest(String digest);
    void realmSet$favourite(boolean favourite);
    void realmSet$frameTableAlias(String frameTableAlias);
    void realmSet$id(String id);
    void realmSet$image(String image);
    void realmSet$newsType(String newsType);
    void realmSet$newskey(String newskey);
    void realmSet$pageUrl(String pageUrl);
    void realmSet$readCount(String readCount);
    void realmSet$showStyle(String showStyle);
    void realmSet$sort(String sort);
    void realmSet$status(int status);
    void realmSet$title(String title);
    void realmSet$url(String url);
    void realmSet$videoThumbPath(String videoThumbPath);
}
