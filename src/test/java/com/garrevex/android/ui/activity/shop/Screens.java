package com.garrevex.android.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the town tests do as a user: log in, find and tap what a screen shows, pick a picture, pull a list. */
public final class Screens {

    private static int seq;

    private Screens() {
    }

    /** A new member in the stand-in (its fields as the server keeps them), logged in through the login screen. */
    public static JsonObject login(String verify) throws Exception {
        JsonObject u;
        synchronized (StandInServer.class) {
            String account = String.format("139%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
            u = JsonParser.parseString("{\"id\":\"town" + account + "\",\"account\":\"" + account + "\",\"password\":\"123456\","
                    + "\"status\":\"1\",\"nickName\":\"店主\",\"nameSpelling\":\"dianzhu\",\"headimg\":\"\",\"userType\":\"6\",\"shopId\":\"\","
                    + "\"shopType\":\"\",\"verify\":\"" + verify + "\",\"secret\":\"s\"}").getAsJsonObject();
            StandInServer.state.getAsJsonArray("users").add(u);
        }
        relogin(u);
        return u;
    }

    /** Changes a row of the stand-in's state, as the back office would. */
    public static void set(JsonObject row, String key, String value) {
        synchronized (StandInServer.class) {
            row.addProperty(key, value);
        }
    }

    public static void relogin(JsonObject user) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(user.get("account").getAsString());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        StandIn.waitFor(login::isFinishing);
        shadowOf(login.getApplication()).clearNextStartedActivities();
    }

    /** Taps the view once the screen has settled (a tap right after another is dropped until then). */
    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    /** The view under root that shows the text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the text shows under root and taps it (or the row that holds it). */
    public static void tap(View root, String text) throws Exception {
        StandIn.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Whether the stand-in holds the user's favourite of that kind and id. */
    public static boolean favoured(JsonObject user, String modules, String id) {
        synchronized (StandInServer.class) {
            for (JsonElement f : StandInServer.state.getAsJsonArray("favourites")) {
                JsonObject o = f.getAsJsonObject();
                if (o.get("userId").equals(user.get("id")) && o.get("modules").getAsString().equals(modules) && o.get("dataId").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shares to WeChat from the share sheet just shown, and waits for the outcome. */
    public static void shareToWechat() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        String done = RuntimeEnvironment.getApplication().getString(R.string.share_success);
        StandIn.waitFor(() -> done.equals(toast()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the gallery the activity opened with a small picture, then the crop with that picture. */
    public static void pickPicture(Activity activity) throws Exception {
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "picked" + ++seq + ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);
        Files.copy(picture.toPath(), new File(out.getPath()).toPath());
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        shadowOf(activity.getApplication()).clearNextStartedActivities();
    }

    /** Drags the list past its end (up, to load more) or past its top (down, to refresh), as a finger does. */
    public static void pull(ViewGroup frame, boolean up) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (up && frame.getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) frame.getChildAt(i);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the last spinner has gone
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f, y = up ? frame.getHeight() - 10 : 10;
        int step = up ? -40 : 40;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }
}
