/*
 * Holds one News item as the video, a list of News items and an integer type tag; the accessors
 * store and return values unchanged.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.News;

import java.util.List;

public class VideoModel {
    private int type;
    /**
     * Uses the same News type as the entries of the list.
     */
    private News video;
    private List<News> videoList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public News getVideo() {
        return video;
    }

    public void setVideo(News video) {
        this.video = video;
    }

    public List<News> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<News> videoList) {
        this.videoList = videoList;
    }
}
