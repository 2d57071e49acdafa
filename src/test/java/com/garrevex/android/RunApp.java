package com.garrevex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app on Robolectric against the backend stand-in of stubs/server (StandIn): Application.onCreate,
 * then the manifest's LAUNCHER activity through
 * create/start/resume, the main Looper driven in real time for -Dapp.seconds (default 0), a dump of the view tree,
 * and (with -Dapp.screenshot=FILE.png) a PNG of the window; -Drobolectric.graphicsMode=NATIVE draws text too.
 * Not a *Test class, so plain `mvn test` skips it:
 *   mvn -q test -Dtest=RunApp -Dapp.seconds=8
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in: " + StandIn.start());
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " package " + app.getPackageName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launching " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        Activity activity = controller.get();

        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 0) * 1000;
        long last = System.currentTimeMillis();
        do {
            StandIn.runStartedServices();
            Thread.sleep(50);   // lets background threads (network, Rx io()) make progress
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)); // the app's clock keeps up with ours
            last = now;
            ActivityController<? extends Activity> next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null ? null : StandIn.launchNext();
            if (next != null) {
                System.out.println("started " + next.get().getClass().getName());
                controller = next;
                activity = next.get();
            }
        } while (System.currentTimeMillis() < end);

        View root = activity.getWindow().getDecorView();
        dump(root, "");
        String shot = System.getProperty("app.screenshot");
        if (shot != null && !shot.isEmpty()) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + shot);
        }
        controller.pause().stop().destroy();
    }

    private static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + idName(v) + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
