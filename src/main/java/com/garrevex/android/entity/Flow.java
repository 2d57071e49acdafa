/*
 * Holds an approval flow as the server returns it: who started it, its title and text, its
 * creation time, its overall status and its approvers. It has getters only.
 */
package com.garrevex.android.entity;

import java.util.List;

/**
 * An approval flow and its approvers. status: 0 pending, 1 agreed, 2 denied.
 */
public class Flow {

    private String id;

    private String userId;

    private String userName;

    private String userIcon;

    private String title;

    private String content;

    /**
     * The time comes as ready-made text, and nothing here parses it.
     */
    private String createTimeStr;

    private int status;

    private List<FlowApprove> flowApproves;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getStatus() {
        return status;
    }

    public List<FlowApprove> getFlowApproves() {
        return flowApproves;
    }
}
