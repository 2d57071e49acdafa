/*
 * Stores one approver's entry on a flow. Setters let a row be filled in locally; flowId and
 * userName have no getters, so they are only written here.
 */
package com.garrevex.android.entity;

/**
 * One approver of a flow. status: 0 pending, 1 agreed, 2 denied.
 */
public class FlowApprove {

    private String flowId;

    private String userId;

    private String userName;

    private String headimg;

    /**
     * Uses the same 0, 1, 2 codes as the flow's own status.
     */
    private int status;

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
