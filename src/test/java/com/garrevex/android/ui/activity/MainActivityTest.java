/*
 * Runs MainActivity against the server StandIn starts. Tab clicks, the weather icon and a bus
 * event switch a five-page pager that refuses swipes, and leaving takes two back presses. A newer
 * release on the server opens an update dialog, marks the profile tab's version line and downloads
 * the APK through DownloadManager. Reporting the installed version again clears the remembered
 * update. A weather fetch is stored as one formatted line in Config.
 */
package com.garrevex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonObject;

import io.ganguo.library.Config;
import io.ganguo.library.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.ScrollControlViewPager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchTheFixedPagerAndADoubleBackPressExits() throws Exception {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScrollControlViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());

        main.findViewById(R.id.tab_town).performClick();
        assertEquals(3, pager.getCurrentItem());
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 300, 100, 0);
        // A plain down event is refused, as ScrollControlViewPager does while its scroll flag is
        // off, so pages move only by tab.
        assertFalse(pager.onTouchEvent(down));
        main.findViewById(R.id.tab_profile).performClick();
        assertEquals(4, pager.getCurrentItem());

        // the news tab's weather icon asks for the people tab
        main.findViewById(R.id.tab_news).performClick();
        main.findViewById(R.id.iv_weather).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes clicks again
        assertEquals(1, pager.getCurrentItem());
        // No looper idle comes before the check, so the bus delivers the tab change synchronously.
        BusProvider.getInstance().post(new BusEvent.SelectTabEvent(7));
        assertEquals(0, pager.getCurrentItem());

        // The first back press only warns with a toast; the second one finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerReleaseOpensTheUpdateDialogAndTheMeTabReopensIt() throws Exception {
        String base = StandIn.start();
        JsonObject release = StandInServer.state.getAsJsonObject("appRelease");
        // The server's state is static and outlives this test, so a copy is kept for the finally
        // block to put back.
        JsonObject seeded = release.deepCopy();
        try {
            // 300 must be above the installed version code for the release check to see an update.
            release.addProperty("versionCode", 300);
            release.addProperty("versionName", "3.0.0");
            release.addProperty("description", "更快更稳");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The release check runs off the main thread, so the test keeps running the looper
            // until a dialog appears.
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("更快更稳", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The update is also remembered in AppPreference, and the profile tab's version line
            // is built from it.
            assertEquals(300, AppPreference.getNewVersionEntity().getVersionCode());
            dialog.dismiss();

            main.findViewById(R.id.tab_profile).performClick();
            TextView version = main.findViewById(R.id.tv_app_version);
            assertEquals("发现新版本 v3.0.0", version.getText().toString());
            version.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking the version line opens a new AlertDialog, not the one dismissed above.
            AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(again != dialog && again.isShowing());
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // Confirming starts a DownloadManager request for the APK path on the server's base
            // URL.
            assertEquals(base + "/upload/app/icity.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
            // the download's end (here a failure) is told once, and the app stops listening
            shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
            // With the request marked failed, the completion broadcast makes the app show its
            // timeout text.
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(main.getString(R.string.timeout_error), ShadowToast.getTextOfLatestToast());
            // Once the end has been handled, no receiver for DOWNLOAD_COMPLETE stays registered.
            assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());

            // the installed version again: no dialog, the known update is forgotten
            release.addProperty("versionCode", AndroidUtils.getAppVersionCode(main));
            ShadowDialog.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            // The remembered update is cleared once the server reports the installed version code.
            StandIn.waitFor(() -> AppPreference.getNewVersionEntity() == null);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // These run even when an assertion fails, so later tests see the seeded release and no
            // remembered update.
            StandInServer.state.add("appRelease", seeded);
            AppPreference.setNewVersionEntity(null);
        }
    }

    @Test
    public void theWeatherFetchStoresTheWeatherText() throws Exception {
        StandIn.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitFor(() -> Config.getString("config_weather_info") != null);
        // The pattern ends in a space, so the stored line is the date and weekday in the China
        // locale, then a space, then the server's weather and temperature range.
        String today = new SimpleDateFormat("yyyy/MM/dd E ", Locale.CHINA).format(new Date());
        assertEquals(today + "晴 14℃~25℃", Config.getString("config_weather_info"));
    }
}
