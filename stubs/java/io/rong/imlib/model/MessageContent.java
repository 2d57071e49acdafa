// Stand-in for RongCloud IMLib's MessageContent: the body of a message, with its sender's user info and extra data.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;
    private String extra;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
