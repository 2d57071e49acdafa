/*
 * Drives the crash screen with the extras its crash library reads. With details on, the more-info
 * button opens a dialog holding the trace, and its negative button shares the trace. The restart
 * button then finishes the screen and starts the restart class. Without details or a restart
 * class, the info button is gone and the button only finishes.
 */
package com.garrevex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrevex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    // the extras CustomActivityOnCrash puts on the intent of the crash screen
    private static final String EXTRA = "cat.ereza.customactivityoncrash.EXTRA_";
    /**
     * The trace text only has to come through unchanged into the dialog message and the shared
     * text.
     */
    private static final String TRACE = "java.lang.IllegalStateException: boom\n\tat com.garrevex.android.ui.activity.MainActivity.initData(MainActivity.java:1)";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCrashScreenShowsAndSharesTheDetailsAndRestartsTheApp() {
        Intent crash = new Intent(app, ErrorActivity.class)
                .putExtra(EXTRA + "RESTART_ACTIVITY_CLASS", StartActivity.class)
                .putExtra(EXTRA + "SHOW_ERROR_DETAILS", true)
                .putExtra(EXTRA + "STACK_TRACE", TRACE);
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, crash).setup().get();

        error.findViewById(R.id.error_activity_more_info_button).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains(TRACE));
        details.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A dialog button click reaches its listener through a message on the main looper, so the
        // looper must run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity carries the share intent as its EXTRA_INTENT, so the ACTION_SEND
        // sits one level inside.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(TRACE));

        Button restart = error.findViewById(R.id.error_activity_restart_button);
        // The label is compared with the app's own restart text as a literal.
        assertEquals("重新启动", restart.getText().toString());
        restart.performClick();
        assertTrue(error.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutRestartOrDetailsTheButtonOnlyCloses() {
        Intent crash = new Intent(app, ErrorActivity.class)
                .putExtra(EXTRA + "SHOW_ERROR_DETAILS", false)
                .putExtra(EXTRA + "STACK_TRACE", TRACE);
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, crash).setup().get();
        // With SHOW_ERROR_DETAILS false the details button is GONE, so the dialog cannot be
        // reached.
        assertEquals(View.GONE, error.findViewById(R.id.error_activity_more_info_button).getVisibility());
        error.findViewById(R.id.error_activity_restart_button).performClick();
        assertTrue(error.isFinishing());
        // No restart class was given, so clicking finishes without starting any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
