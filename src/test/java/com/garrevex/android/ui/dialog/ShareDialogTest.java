/*
 * Opens a movie detail screen carrying a ShareEntity and runs the five share buttons in turn. Each
 * pass opens the share menu, taps one button, and checks three things: the dialog closes, the
 * success toast shows, and the newest ShareAction log line names the platform and carries the
 * title and link. buttons and platforms are parallel arrays, so index i of one must match index i
 * of the other.
 */
package com.garrevex.android.ui.dialog;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.ShareEntity;
import com.garrevex.android.ui.activity.movie.MovieDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharesAMovieToEachPlatformAndReportsTheResult() throws Exception {
        String base = StandIn.start();
        // The link the share text must carry, matching the one put into the ShareEntity below.
        String link = base + "/mzywxmobile/front/movieDetail?movieId=m1";
        MovieDetailActivity movie = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("id", "m1")
                        .putExtra("shareEntity", new ShareEntity("星河往事", base + "/upload/movie/m1.jpg", link))).setup().get();
        int[] buttons = {R.id.share_wechat, R.id.share_wechat_circle, R.id.share_qq, R.id.share_qq_zone, R.id.share_sina};
        String[] platforms = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE", "SINA"};
        for (int i = 0; i < buttons.length; i++) {
            // The menu is reopened on every pass because each tap closes the dialog;
            // getLatestDialog then returns the one just opened.
            shadowOf(movie).clickMenuItem(R.id.menu_share);
            Dialog dialog = ShadowDialog.getLatestDialog();
            tap(dialog, buttons[i]);
            assertFalse(dialog.isShowing());
            assertEquals(movie.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
            // Only the newest line under the tag is read, so each pass sees what its own tap
            // logged. The line must start with the platform name and a space and contain the
            // title, " | " and the link.
            List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
            String handed = shared.get(shared.size() - 1).msg;
            assertTrue(handed, handed.startsWith(platforms[i] + " ") && handed.contains("星河往事 | " + link));
        }
    }
}
