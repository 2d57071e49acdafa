/*
 * Holds a meeting's minutes as the server returns them: id, title, meeting date as text and
 * content, with getters only.
 */
package com.garrevex.android.entity;

/**
 * The minutes of a meeting.
 */
public class MeetingSummary {

    private String id;

    private String title;

    private String meetingDate;

    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public String getContent() {
        return content;
    }
}
