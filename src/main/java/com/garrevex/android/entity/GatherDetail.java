package com.garrevex.android.entity;

/**
 * One gathered article: title, HTML content and its time in milliseconds.
 */
public class GatherDetail {

    private String title;

    private String content;

    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
