/*
 * Serializable holder for share text, icon and link URL, all set once by the constructor and
 * exposed as public fields.
 */
package com.garrevex.android.entity;

import java.io.Serializable;

/**
 * Description:分享信息实体
 */
public class ShareEntity implements Serializable{
    public String shareText;
    public String shareIcon;
    public String linkUrl;

    public ShareEntity(String shareText, String shareIcon, String linkUrl) {
        this.shareText = shareText;
        this.shareIcon = shareIcon;
        this.linkUrl = linkUrl;
    }
}
