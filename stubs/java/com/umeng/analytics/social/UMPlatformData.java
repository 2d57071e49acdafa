// Stand-in for Umeng analytics' UMPlatformData: the platform and user of a share event.
package com.umeng.analytics.social;

public class UMPlatformData {

    public enum UMedia {WEIXIN_CIRCLE, WEIXIN_FRIENDS, TENCENT_QQ, TENCENT_QZONE, SINA_WEIBO}

    private final UMedia media;
    private final String userId;

    public UMPlatformData(UMedia media, String userId) {
        this.media = media;
        this.userId = userId;
    }

    public UMedia getMedia() {
        return media;
    }

    public String getUserId() {
        return userId;
    }
}
