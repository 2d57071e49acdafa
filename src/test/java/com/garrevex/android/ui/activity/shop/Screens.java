/*
 * Shared helpers for the shop tests. They add, change and find rows of StandInServer.state under
 * one lock on StandInServer.class, log users in through LoginActivity, find and tap views by their
 * text, wait for pager fragments, answer the gallery and crop screens with a real PNG, drag lists
 * with touch events, and leave a path unanswered while a step runs. Waits go through
 * StandIn.waitFor, and the tap helpers first idle the main looper so they act on a settled screen.
 * seq gives accounts and picture files distinct suffixes.
 */
package com.garrevex.android.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A user's taps and looks at the town screens, and the stand-in's state. */
public final class Screens {

    /**
     * Static counter, increased before each use by login and pickPicture and never reset, so
     * values keep growing across tests in one JVM.
     */
    private static int seq;

    private Screens() {
    }

    /** A new member in the stand-in, logged in through the login screen. */
    public static JsonObject login(String verify) throws Exception {
        // "139" plus eight zero-padded digits from microseconds plus seq, mod 100000000; a sum
        // ending in 1234 gives 13900001234. seq keeps two calls in the same microsecond apart.
        String account = String.format("139%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
        // The password must be "123456", the value relogin types; verify is taken as given from
        // the caller and stored on the new user row.
        JsonObject u = add("users", "{'id':'town" + account + "','account':'" + account + "','password':'123456','status':'1','nickName':'店主',"
                + "'nameSpelling':'dianzhu','headimg':'','userType':'6','shopId':'','shopType':'','verify':'" + verify + "','secret':'s'}");
        relogin(u);
        return u;
    }

    public static void relogin(JsonObject user) throws Exception {
        // A new LoginActivity is filled with the row's account and the fixed password, and the
        // wait ends only when that screen finishes.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(user.get("account").getAsString());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        StandIn.waitFor(login::isFinishing);
        // Whatever login started is cleared, so a test's next getNextStartedActivity sees only its
        // own screens.
        shadowOf(login.getApplication()).clearNextStartedActivities();
    }

    /** Adds a row (JSON with ' for ") to a stand-in table. */
    public static JsonObject add(String table, String json) {
        // Every single quote becomes a double quote, so values cannot hold a literal quote;
        // {'a':'b'} is parsed as {"a":"b"}. The table has to exist in the state.
        JsonObject row = JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject();
        // set and row take the same lock, so edits and reads of the shared state made through
        // these helpers never interleave.
        synchronized (StandInServer.class) {
            StandInServer.state.getAsJsonArray(table).add(row);
        }
        return row;
    }

    public static void set(JsonObject row, String key, String value) {
        synchronized (StandInServer.class) {
            // The row is changed in place; since add returns the very object it stored, a change
            // made through it shows in the table.
            row.addProperty(key, value);
        }
    }

    /** The first row of the table holding the values (key, value, ...), or null. */
    public static JsonObject row(String table, String... kv) {
        synchronized (StandInServer.class) {
            rows:
            for (JsonElement e : StandInServer.state.getAsJsonArray(table)) {
                for (int i = 0; i < kv.length; i += 2) {
                    JsonElement v = e.getAsJsonObject().get(kv[i]);
                    // On the first pair that differs, the labelled continue moves straight to the
                    // next row.
                    if (v == null || !v.isJsonPrimitive() || !kv[i + 1].equals(v.getAsString())) continue rows;
                }
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static boolean favoured(JsonObject user, String modules, String id) {
        // True when a favourites row joins this user, the module name and the data id.
        return row("favourites", "userId", user.get("id").getAsString(), "modules", modules, "dataId", id) != null;
    }

    /** Taps once the screen has settled (a tap right after another is dropped till then). */
    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        // Idling first runs every task already due on the main looper, so the tap lands on the
        // updated screen.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    public static View find(View root, String text) {
        // Depth-first: the first TextView in child order whose whole text equals the string is
        // returned, otherwise null; contentEquals also compares styled text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text (or the row holding it) once it shows. */
    public static void tap(View root, String text) throws Exception {
        StandIn.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    public static <T extends Fragment> T page(FragmentManager pages, Class<T> type, int position) throws Exception {
        StandIn.waitFor(() -> {
            // The wait needs the fragment's view as well, because callers reach into getView right
            // after.
            for (Fragment f : pages.getFragments()) if (type.isInstance(f) && f.getArguments().getInt("position") == position && f.getView() != null) return true;
            return false;
        });
        // The same match without the view check returns the fragment that was found ready.
        for (Fragment f : pages.getFragments()) if (type.isInstance(f) && f.getArguments().getInt("position") == position) return type.cast(f);
        return null;
    }

    public static List<String> goods(RecyclerView list, Function<Goods, String> name) {
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to Goods in adapter order; a null returned by name shows as
        // "null" in the list's toString.
        for (Object g : (List<?>) ((MultiTypeAdapter) list.getAdapter()).getData()) names.add(name.apply((Goods) g));
        return names;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The screen started next, once started, checked to be of that class. */
    public static Intent started(Class<?> screen) throws Exception {
        Intent started = StandIn.nextStarted();
        // Compares class names only, so the check holds for whatever Intent StandIn.nextStarted
        // returns.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void shareToWechat() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        String done = RuntimeEnvironment.getApplication().getString(R.string.share_success);
        // Sharing is done when the latest toast equals the share_success string.
        StandIn.waitFor(() -> done.equals(toast()));
    }

    /** Picks a small picture in the gallery and crops it, answering both screens. */
    public static void pickPicture(Activity activity) throws Exception {
        // The pick result must be answered before the crop screen starts, so these steps run in
        // this order.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pick_picture).performClick();
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "picked" + ++seq + ".png");
        // An 8x8 RGB PNG, written to the cache under a name made unique by seq.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The crop request must carry the picked picture's Uri as its data.
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is produced by copying the picture to the path the app asked for;
        // Files.copy fails if that file already exists.
        Files.copy(picture.toPath(), new File(out.getPath()).toPath());
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        // Clearing keeps the pick and crop requests out of the test's later started-activity
        // checks.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
    }

    /** Takes the step while the stand-in leaves the path unanswered (a lost connection), till the app has met the failure. */
    public static void lost(String path, Runnable step) throws Exception {
        // Counting ApiObserver log entries beforehand lets the wait notice the one new failure
        // this step causes.
        int failures = ShadowLog.getLogsForTag("ApiObserver").size();
        StandInServer.unreachable.add(path);
        step.run();
        StandIn.waitFor(() -> ShadowLog.getLogsForTag("ApiObserver").size() > failures);
        // The path is answered again only after the failure was logged, so a retry made afterwards
        // succeeds.
        StandInServer.unreachable.remove(path);
    }

    /** A finger drags the list up past its end (load more) or down past its top (refresh). */
    public static void pull(View frame, boolean up) {
        // Only an upward pull first scrolls each RecyclerView child to its last item; idling 100
        // ms lets it lay out before the large scroll.
        for (int i = 0; up && i < ((ViewGroup) frame).getChildCount(); i++) {
            View list = ((ViewGroup) frame).getChildAt(i);
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // 1 << 20 is 1048576 pixels, more than any list here.
                list.scrollBy(0, 1 << 20); // to the end of a last row taller than the list too
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the last spinner has gone
        long t = SystemClock.uptimeMillis();
        // An upward drag starts 10 px above the bottom edge and a downward one 10 px below the top
        // edge, always at mid-width.
        float x = frame.getWidth() / 2f, y = up ? frame.getHeight() - 10 : 10;
        int step = up ? -40 : 40;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart and 40 px each, carry the finger 400 px; the release comes at 120
        // ms at the last move's position.
        for (int i = 1; i <= 10; i++) frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }
}
