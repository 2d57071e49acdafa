package com.garrevex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.garrevex.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the backend stand-in of stubs/server, routes the outside hosts through it and points the app at it through
 * its own setting (AppPreference customize_api); waits on the main looper for results of background work.
 */
public final class StandIn {

    private StandIn() {
    }

    public static String start() throws Exception {
        // ButterKnife takes one click a frame and re-enables clicks from the main looper, which Robolectric empties
        // between tests: a test that ended right after a click would leave clicks off for the tests after it
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // The stand-in UIHelper keeps its loading dialog in a static field; one left open by an earlier test belongs to
        // a looper Robolectric has reset, and dismissing it then throws
        java.lang.reflect.Field loading = io.ganguo.library.common.UIHelper.class.getDeclaredField("loading");
        loading.setAccessible(true);
        loading.set(null, null);
        // A news-tab tap within 500 ms of the last one is a double tap, by the app's clock, which Robolectric starts
        // over each test: a tap of an earlier test would swallow the next one
        java.lang.reflect.Field lastClick = io.ganguo.library.util.CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, Long.MIN_VALUE / 2);
        String url = StandInServer.start(0);
        StandInServer.unreachable.clear();
        StandInServer.installProxy();
        AppPreference.setCustomizeApi(url);
        return url;
    }

    /** Runs the main looper until the condition holds; background threads get time too. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Runs the services the app has started, as the device would (Robolectric only records startService); given
     * classes, only those run and the others are dropped.
     */
    public static void runStartedServices(Class<?>... only) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> service = Class.forName(app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            if (only.length == 0 || java.util.Arrays.asList(only).contains(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent)
                        .create().handleIntent().destroy();
            }
        }
    }

    /** Waits for the app to start an activity and takes its intent. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for the app to start an activity, then creates, starts and resumes the next one of its own (null when the
     * ones started are all outside the app).
     */
    public static ActivityController<? extends Activity> launchNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = nextStarted(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
            }
        }
        return null;
    }
}
