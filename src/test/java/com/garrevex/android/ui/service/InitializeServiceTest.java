/*
 * Checks that app start-up records an install date and starts the service with the initialize
 * action. It then runs the started services and checks the results: the data path is set, the
 * crash screen library's handler becomes the default uncaught-exception handler with ErrorActivity
 * as its screen, and the stored newspaper periods are filled. The earlier default handler is
 * restored in finally, so later tests do not inherit the crash handler even when an assertion
 * fails.
 */
package com.garrevex.android.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garrevex.android.AppPreference;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.ErrorActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import io.ganguo.library.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitializeServiceTest {

    @Test
    public void theAppStartsTheSetUpServiceWhichInstallsTheCrashScreenAndFetchesTheNewspaperPeriods() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(AppPreference.getAppInstallDate());
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals("com.melsanor.icity.app.initialize", started.getAction());

        // Periods are reset to an empty list first, so the wait below ends only after the service
        // has stored periods it fetched.
        AppPreference.saveRibaoPeriods("[]");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            StandIn.runStartedServices();
            assertEquals("City", Config.DATA_PATH);
            assertEquals(ErrorActivity.class, CustomActivityOnCrash.getErrorActivityClass());
            assertEquals("cat.ereza.customactivityoncrash", Thread.getDefaultUncaughtExceptionHandler().getClass().getPackage().getName());
            StandIn.waitFor(() -> !AppPreference.getRibaoPeriods().isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The first fetched period must carry today's date as an ISO string.
        assertEquals(java.time.LocalDate.now().toString(), AppPreference.getRibaoPeriods().get(0).getPeriod_date());
    }
}
