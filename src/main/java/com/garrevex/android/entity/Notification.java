package com.garrevex.android.entity;

/**
 * A notice to the user. noticeType ("shop", "office", "system") picks the icon; conversationType
 * routes a pushed notice; state is 1 while unread and 2 once read.
 */
public class Notification {

    private String id;

    private String title;

    private String content_text;

    private String noticeType;

    private String conversationType;

    private int state;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_text() {
        return content_text;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getConversationType() {
        return conversationType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
