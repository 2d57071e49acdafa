package com.garrevex.android.ui.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.android.ui.dialog.ShareDialog;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start();
    }

    @Test
    public void readsCommentsAfterLoginAndShares() throws Exception {
        NewsDetailActivity detail = open("n1");
        // The WebView loads the news page for the id passed in the intent.
        assertEquals(base + "/mzywxmobile/front/newsDetail?newsId=n1", shadowOf(detail.getWebView()).getLastLoadedUrl());

        // share, once the detail (lookInfo) has come: the dialog hands the news page on
        StandIn.waitFor(() -> {
            // The menu tap is repeated inside the poll, since it opens the share dialog only once
            // the detail has arrived.
            shadowOf(detail).clickMenuItem(R.id.menu_share);
            return ShadowDialog.getLatestDialog() instanceof ShareDialog;
        });
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wechat).performClick();
        StandIn.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The share is logged under the ShareAction tag as the news title and page link joined by
        // a bar.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg
                .contains("许昌新开通三条公交线路 | " + base + "/mzywxmobile/front/newsDetail?newsId=n1"));

        // the page has loaded: the comment bar shows; a logged-out user is sent to log in
        shadowOf(detail.getWebView()).getWebChromeClient().onProgressChanged(detail.getWebView(), 100);
        EditText comment = detail.findViewById(R.id.et_look_all_comment);
        comment.setText("希望多开几条线路");
        // While logged out, the tap opens login instead of posting, and the typed text survives
        // the login.
        detail.findViewById(R.id.tv_comment_now).performClick();
        logIn("13800000002");
        assertEquals("希望多开几条线路", comment.getText().toString());

        detail.findViewById(R.id.tv_comment_now).performClick();
        // Logged in, the tap posts the comment. The box empties, the server stores it as user u2,
        // and the page reloads its comment list through a javascript: URL.
        StandIn.waitFor(() -> comment.getText().length() == 0);
        assertTrue(comments("n1").contains("u2:希望多开几条线路"));
        assertEquals("javascript:getNewsForCommentList()", shadowOf(detail.getWebView()).getLastLoadedUrl());

        // a comment the server refuses (spaces only) stays in the box, and the refusal shows
        comment.setText("   ");
        detail.findViewById(R.id.tv_comment_now).performClick();
        StandIn.waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("   ", comment.getText().toString());
    }

    @Test
    public void favouritesAndUnfavourites() throws Exception {
        NewsDetailActivity detail = open("n5");
        // A logged-out favourite tap only opens login; nothing is stored.
        shadowOf(detail).clickMenuItem(R.id.menu_favourite);
        logIn("13800000001");
        assertFalse(favourited("u1", "n5"));

        shadowOf(detail).clickMenuItem(R.id.menu_favourite);
        StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourited("u1", "n5"));
        // The menu icon switches to the active drawable after a successful favourite.
        StandIn.waitFor(() -> favouriteIcon(detail) == R.drawable.ic_news_favorite_active);

        // opened again, the item shows as a favourite (from the detail); a tap removes it
        NewsDetailActivity again = open("n5");
        StandIn.waitFor(() -> favouriteIcon(again) == R.drawable.ic_news_favorite_active);
        shadowOf(again).clickMenuItem(R.id.menu_favourite);
        StandIn.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourited("u1", "n5"));
        StandIn.waitFor(() -> favouriteIcon(again) == R.drawable.ic_news_favorite);
    }

    /**
     * Builds and resumes the detail screen with the news id in the id extra.
     */
    static NewsDetailActivity open(String id) {
        return Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", id)).setup().get();
    }

    /** On the login screen the app has just opened, logs the seeded user in. */
    static void logIn(String account) throws Exception {
        // Fails unless the next started activity is the login screen. It types the account with
        // password 123456 and returns once the login screen finishes.
        Activity login = StandIn.launchNext().get();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        StandIn.waitFor(login::isFinishing);
    }

    static int favouriteIcon(Activity detail) {
        // Gives the resource id the favourite menu icon was created from, for comparison with the
        // active and inactive drawables.
        return shadowOf(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_favourite).getIcon()).getCreatedFromResId();
    }

    static String comments(String newsId) {
        // Joins every comment for the news id as userId:content, one per line, so a test can look
        // for a comment with contains.
        StringBuilder out = new StringBuilder();
        for (JsonElement e : StandInServer.state.getAsJsonArray("newsComments")) {
            JsonObject c = e.getAsJsonObject();
            if (newsId.equals(c.get("newsId").getAsString())) {
                out.append(c.get("userId").getAsString()).append(':').append(c.get("content").getAsString()).append('\n');
            }
        }
        return out.toString();
    }

    static boolean favourited(String userId, String newsId) {
        for (JsonElement e : StandInServer.state.getAsJsonArray("favourites")) {
            JsonObject f = e.getAsJsonObject();
            // A favourite matches only when the user, the news module and the data id all agree.
            if (userId.equals(f.get("userId").getAsString()) && "news".equals(f.get("modules").getAsString())
                    && newsId.equals(f.get("dataId").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
