package com.garrevex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.bean.APIClient;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonObject;

import io.ganguo.library.Config;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startFetchesTheAdShowsItAndItsTapOpensMainThenTheLink() throws Exception {
        String base = StandIn.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // (a download that an earlier test started may still land, with that test's folder)
        StandIn.waitFor(() -> String.valueOf(Config.getString("config_ads_file_path")).startsWith(app.getFilesDir().getPath()));
        File ad = new File(Config.getString("config_ads_file_path"));
        // The saved advert must lie under this run's files dir, be named start.png like the seeded
        // image path, and be non-empty.
        assertTrue(ad.getPath().startsWith(app.getFilesDir().getPath()) && ad.getName().equals("start.png") && ad.length() > 0);

        start.findViewById(R.id.tv_skip_ads).performClick();
        StandIn.waitFor(() -> start.getSupportFragmentManager().findFragmentByTag("ads") != null);
        // Skipping shows the ads fragment but does not start any activity yet.
        assertNull(shadowOf(app).peekNextStartedActivity());

        start.findViewById(R.id.iv_ads).performClick();
        // Tapping the advert starts two activities in this order: the web screen for the advert's
        // news link, then the main screen. After that the splash finishes.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(base + "/mzywxmobile/front/newsDetail?newsId=n1", link.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void anEmptyAdReplyForgetsTheStoredAdAndTheSplashCountsDownToMain() throws Exception {
        StandIn.start();
        File old = new File(app.getFilesDir(), "old.png");
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(1);
        }
        Config.putString("config_ads_file_path", old.getPath());
        // The first seeded advert; marking it inactive makes the server reply without an advert.
        JsonObject seeded = StandInServer.state.getAsJsonArray("appAdverts").get(0).getAsJsonObject();
        seeded.addProperty("active", false);
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // An empty reply sets the stored path to the empty string and deletes the file it
            // pointed to.
            StandIn.waitFor(() -> "".equals(Config.getString("config_ads_file_path")));
            assertFalse(old.exists());

            // the splash counts down by itself
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // After four seconds of main-looper time, the countdown alone has started the main
            // screen.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(start.isFinishing());
        } finally {
            seeded.addProperty("active", true);
        }
    }

    @Test
    public void anAdPictureTheServerLacksLeavesNoFile() throws Exception {
        StandIn.start();
        // Emptied first, so the wait below can tell when this run's advert reply has stored a
        // link.
        Config.putString("config_ads_link_url", "");
        JsonObject seeded = StandInServer.state.getAsJsonArray("appAdverts").get(0).getAsJsonObject();
        // Points the advert at an image path that the server answers with 404.
        seeded.addProperty("image", "/upload/advert/gone.gif");
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
            // the picture's answer (404) is back once no call runs after the link was stored
            Dispatcher calls = APIClient.getInstance().getOkHttpClient().dispatcher();
            StandIn.waitFor(() -> !"".equals(Config.getString("config_ads_link_url")) && calls.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The failed download must not leave a file named after the missing picture under the
            // data path.
            assertFalse(new File(app.getFilesDir(), Config.DATA_PATH + "/gone.gif").exists());
        } finally {
            seeded.addProperty("image", "/upload/advert/start.png");
        }
    }

    @Test
    public void aStoredUserIsLoggedInAgainAndAWrongStoredPasswordIsRefused() throws Exception {
        String base = StandIn.start();
        // the requests run at once, so the server has answered when setup() returns
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // The API host URL, used to look up cookies in the client's cookie jar.
            HttpUrl api = HttpUrl.get(base + "/");
            AppContext.getInstance().clearCookie();
            // Stored credentials with the right password. Because requests run at once, setup has
            // already logged in again, and fetching user info returns this account.
            Config.putString("config_login_user", "{\"id\":\"u1\",\"account\":\"13800000001\",\"password\":\"123456\"}");
            Robolectric.buildActivity(StartActivity.class).setup();
            assertEquals("13800000001", APIClient.getInstance().getApiService().fetchUserInfo().blockingFirst().getData().getAccount());

            AppContext.getInstance().clearCookie();
            // Both the cookie and the in-memory user are cleared, so any login afterwards can come
            // only from the stored credentials.
            AppContext.getInstance().setUser(null);
            Config.putString("config_login_user", "{\"id\":\"u1\",\"account\":\"13800000001\",\"password\":\"654321\"}");
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // A wrong stored password leaves no cookie for the API host.
            assertTrue(APIClient.getInstance().getOkHttpClient().cookieJar().loadForRequest(api).isEmpty());
            // The splash still carries on: once the advert reply has stored a path, skipping shows
            // the ads fragment.
            StandIn.waitFor(() -> Config.getString("config_ads_file_path") != null);
            start.findViewById(R.id.tv_skip_ads).performClick();
            StandIn.waitFor(() -> start.getSupportFragmentManager().findFragmentByTag("ads") != null);
        } finally {
            // Restores the default schedulers so later tests run asynchronously again.
            RxJavaPlugins.reset();
        }
    }
}
