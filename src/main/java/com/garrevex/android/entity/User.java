package com.garrevex.android.entity;

/**
 * The logged-in user, kept as JSON in Config. status is "1" once a password has been set.
 * auditStatus holds the shop verification state as the ordinal of an AuditStatus in string form,
 * or "-1" (or nothing) when there is no verification.
 */
public class User {

    private String id;

    private String account;

    private String token;

    private String password;

    private String nickName;

    private String headimg;

    private String identityCard;

    private String userType;

    private String status;

    private String shopId;

    private String shopType;

    private String auditStatus;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getUserType() {
        return userType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPasswordModified() {
        return "1".equals(status);
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * The AuditStatus whose ordinal the stored string holds, or null when there is none.
     */
    public AuditStatus getAuditStatus() {
        for (AuditStatus auditStatus : AuditStatus.values()) {
            if (String.valueOf(auditStatus.ordinal()).equals(this.auditStatus)) {
                return auditStatus;
            }
        }
        return null;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
