// Stand-in for Umeng share's SHARE_MEDIA: the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {WEIXIN_CIRCLE, WEIXIN, QQ, QZONE, SINA}
