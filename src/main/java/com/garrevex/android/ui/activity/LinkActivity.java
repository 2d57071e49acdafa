/*
 * Routes an incoming link URI to a matching screen and then closes itself. initData reads the URI
 * from the launching intent and hands it to parserData. parserData starts the loading animation
 * and branches on the path prefix. A single conversation opens by its type, the conversation list
 * opens over the main screen, and push messages open the main screen. Any other path shows a data
 * error toast. The retry text runs the same parsing again with the stored URI, or closes the
 * screen when there is none.
 */
package com.garrevex.android.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.ui.activity.userCenter.NotificationActivity;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.ui.activity.SessionActivity;

import io.ganguo.library.common.UIHelper;

public class LinkActivity extends BaseActivity {
    /**
     * Kept from the intent so the retry listener can parse it again; null means the activity was
     * started without data.
     */
    private Uri intentData;
    /**
     * Last path segment values that parserData recognises under /conversation; anything else falls
     * back to the main screen.
     */
    private static final String PREFIX_PRIVATE = "private";
    private static final String PREFIX_GROUP = "group";
    private static final String PREFIX_SYSTEM = "system";

    /**
     * Views toggled by startAnim; the loading image's background is cast to AnimationDrawable.
     */
    private LinearLayout lv_retry;
    private TextView tv_retry_again;
    private FrameLayout fv_loading;
    private ImageView loadingImg;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_link);
    }

    @Override
    protected void initView() {
        lv_retry = (LinearLayout) findViewById(R.id.lv_retry);
        tv_retry_again = (TextView) findViewById(R.id.tv_retry_again);
        fv_loading = (FrameLayout) findViewById(R.id.fv_loading);
        loadingImg = (ImageView) findViewById(R.id.loadingImageView);
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initListener() {
        tv_retry_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intentData != null) {
                    parserData(intentData);
                } else {
                    UIHelper.toastMessage(LinkActivity.this, R.string.data_error);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        intentData = getIntent().getData();

        if (intentData != null) {
            parserData(intentData);
        } else {
            UIHelper.toastMessage(this, R.string.data_error);
            finish();
        }

    }

    private void parserData(Uri uri) {
        startAnim();
        // startsWith("/conversation") also matches "/conversationlist", so that prefix is excluded
        // here and handled by the next branch instead.
        if (uri.getPath() != null && uri.getPath().startsWith("/conversation")
                && !uri.getPath().startsWith("/conversationlist")) {
            // For /conversation/private?targetId=abc, type is "private" and targetId is "abc"; a
            // missing query parameter comes back as null.
            String type = uri.getLastPathSegment();
            String targetId = uri.getQueryParameter("targetId");
            String title = uri.getQueryParameter("title");

            boolean isFromPush = Boolean.parseBoolean(uri.getQueryParameter("isFromPush"));
            if (PREFIX_SYSTEM.equals(type)) {
                // 系统消息
                startActivity(new Intent(this, NotificationActivity.class));
                finish();
            } else if (PREFIX_PRIVATE.equals(type)) {
                // 单聊
                Intent intent = new Intent(this, SessionActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("sessionId", targetId);
                // SessionActivity receives sessionType 1 for the one-to-one branch and 2 for the
                // group branch, with the same sessionId extra in both.
                intent.putExtra("sessionType", 1);
                startActivity(intent);
                finish();
            } else if (PREFIX_GROUP.equals(type)) {
                // 群聊
                Intent intent = new Intent(this, SessionActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("sessionId", targetId);
                intent.putExtra("sessionType", 2);
                startActivity(intent);
                finish();
            } else {
                // 异常
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if (uri.getPath() != null && uri.getPath().startsWith("/conversationlist")) {
            // Both intents start together, so the main screen sits beneath the conversation list
            // in the back stack.
            startActivities(new Intent[]{new Intent(this, MainActivity.class), new Intent(this, IMLauncherActivity.class)});
            finish();
        } else if (uri.getPath() != null && uri.getPath().startsWith("/push_message")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            UIHelper.toastMessage(this, R.string.data_error);
            finish();
        }
    }

    /**
     * Shows the loading frame and hides the retry area; the animation is started only when the
     * image has a background.
     */
    private void startAnim() {
        fv_loading.setVisibility(View.VISIBLE);
        lv_retry.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Stops the loading animation only while it is running; the visibility of the frame and retry
     * area is left unchanged.
     */
    private void stopAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
        if (animationDrawable.isRunning()) animationDrawable.stop();
    }
}
