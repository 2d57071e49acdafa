/*
 * A bottom-anchored share menu that turns a tap on one of five platform rows into a share through
 * ShareUtil and a matching social analytics event. Callers fill in the content with the chainable
 * setters before showing it. onClick reads those fields at tap time and falls back to the app name
 * for a missing title and to the launcher icon for a missing image. Results come back through
 * umShareListener, which shows a toast for each outcome and forwards only success to the optional
 * OnShareListener.
 */
package com.garrevex.android.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.util.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.ganguo.library.ui.extend.BaseDialog;

/**
 * 分享菜单
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 微信聊天
     */
    public static final String PLATFORM_WECHAT = "Wechat";

    /**
     * 微信朋友圈
     */
    public static final String PLATFORM_WECHAT_CIRCLE = "WechatCircle";

    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_QQ_ZONE = "QQZone";
    public static final String PLATFORM_SINA = "Sina";
    /**
     * Kept as an Activity because both ShareUtil and the toasts in umShareListener are given this
     * reference.
     */
    private Activity activity;

    public interface OnShareListener {
        void onShareSuccess();
    }

    private TextView tv_show_cancle;
    private LinearLayout share_wechat_circle;
    private LinearLayout share_wechat;
    private LinearLayout share_qq;
    private LinearLayout share_qq_zone;
    private LinearLayout share_sina;
    private String targetUrl;
    private String title;
    private String text;
    /**
     * A value of 0 means no resource id was set; onClick then falls back to drawableIconUrl or the
     * launcher icon.
     */
    private int drawableIcon;
    private String drawableIconUrl;
    private OnShareListener onShareListener;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * ShareDialog(a).setShareTitle(t).setTargetUrl(u).
     */
    public ShareDialog setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareDialog setShareTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setShareText(String text) {
        this.text = text;
        return this;
    }

    public ShareDialog setShareIcon(int drawableIcon) {
        this.drawableIcon = drawableIcon;
        return this;
    }

    /**
     * Takes priority over a resource icon: when this URL is non-empty, onClick ignores any value
     * passed to the int overload.
     */
    public ShareDialog setShareIcon(String drawableIconUrl) {
        this.drawableIconUrl = drawableIconUrl;
        return this;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.dialog_share);
        setSizeWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        setLocation(Gravity.BOTTOM);
        setAnim(R.style.shareDialog);
    }

    @Override
    protected void initView() {
        // Views are looked up by id here and initListener dereferences them, so initListener
        // depends on this having run first.
        tv_show_cancle = (TextView) findViewById(R.id.tv_show_cancle);
        share_wechat_circle = (LinearLayout) findViewById(R.id.share_wechat_circle);
        share_wechat = (LinearLayout) findViewById(R.id.share_wechat);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_qq_zone = (LinearLayout) findViewById(R.id.share_qq_zone);
        share_sina = (LinearLayout) findViewById(R.id.share_sina);
    }

    @Override
    protected void initListener() {
        tv_show_cancle.setOnClickListener(this);
        share_wechat_circle.setOnClickListener(this);
        share_wechat.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_qq_zone.setOnClickListener(this);
        share_sina.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both stay null for the cancel row and for any unmatched id, which skips the share block
        // so the click only dismisses.
        SHARE_MEDIA share_media = null;
        UMPlatformData.UMedia umedia = null;
        switch (v.getId()) {
            case R.id.share_wechat_circle:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                umedia = UMPlatformData.UMedia.WEIXIN_CIRCLE;
                break;
            case R.id.share_wechat:
                share_media = SHARE_MEDIA.WEIXIN;
                umedia = UMPlatformData.UMedia.WEIXIN_FRIENDS;
                break;
            case R.id.share_qq:
                share_media = SHARE_MEDIA.QQ;
                umedia = UMPlatformData.UMedia.TENCENT_QQ;
                break;
            case R.id.share_qq_zone:
                share_media = SHARE_MEDIA.QZONE;
                umedia = UMPlatformData.UMedia.TENCENT_QZONE;
                break;
            case R.id.share_sina:
                share_media = SHARE_MEDIA.SINA;
                umedia = UMPlatformData.UMedia.SINA_WEIBO;
                break;
            case R.id.tv_show_cancle:
                break;
        }

        if (share_media != null) {
            ShareUtil shareUtil = new ShareUtil(activity, share_media, umShareListener)
                    .setTargetUrl(targetUrl)
                    .setText(text);
            // TextUtils.isEmpty treats null and "" alike, so an unset or blank title becomes the
            // app_name string.
            if (TextUtils.isEmpty(title)) {
                shareUtil.setTitle(activity.getResources().getString(R.string.app_name));
            } else {
                shareUtil.setTitle(title);
            }
            // The icon is chosen in this order: a non-empty URL, then a non-zero resource id, then
            // R.mipmap.ic_launcher; with url "" and id 0 the launcher icon is used.
            if (!TextUtils.isEmpty(drawableIconUrl)) {
                shareUtil.setIcon(drawableIconUrl);
            } else if (drawableIcon != 0) {
                shareUtil.setIcon(drawableIcon);
            } else {
                shareUtil.setIcon(R.mipmap.ic_launcher);
            }
            shareUtil.doShare();
            // The event is logged right after doShare is started and before its result is known,
            // so it counts attempts; the user recorded is the logged-in account or the literal
            // "anonymous".
            if (AppContext.getInstance().isLogined()) {
                MobclickAgent.onSocialEvent(activity, new UMPlatformData(umedia, AppContext.getInstance().getLoginUser().getAccount()));
            } else {
                MobclickAgent.onSocialEvent(activity, new UMPlatformData(umedia, "anonymous"));
            }
        }

        // Runs for every click, so the dialog closes whether or not a platform was chosen.
        dismiss();
    }

    /**
     * Only onResult notifies onShareListener; error and cancel just show their own toast.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            Toast.makeText(activity, activity.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            if (onShareListener != null) {
                onShareListener.onShareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            Toast.makeText(activity, activity.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            Toast.makeText(activity, activity.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    public ShareDialog setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
        return this;
    }
}
