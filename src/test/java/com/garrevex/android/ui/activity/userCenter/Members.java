package com.garrevex.android.ui.activity.userCenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.request.GenericRequest;
import com.garrevex.android.AppContext;
import com.garrevex.android.bean.ApiService;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.User;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test steps: members of the backend stand-in made and logged in through the app's API client; taps; pictures shown. */
public final class Members {

    private static int count;

    /** Clicks as a user does; the looper runs, so ButterKnife takes the next click too. */
    public static void tap(Activity activity, int id) {
        tap(activity.getWindow(), id);
    }

    public static void tap(Dialog dialog, int id) {
        tap(dialog.getWindow(), id);
    }

    private static void tap(Window window, int id) {
        window.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether Glide shows the URL's picture in the view. */
    public static boolean shows(ImageView view, String url) {
        if (!(view.getTag() instanceof GenericRequest)) return false;
        try {
            Field model = GenericRequest.class.getDeclaredField("model");
            model.setAccessible(true);
            return url.equals(model.get(view.getTag())) && ((GenericRequest<?, ?, ?, ?>) view.getTag()).isComplete();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Members() {
    }

    public static String newAccount() {
        return String.format("139%04d%04d", (int) (System.currentTimeMillis() % 10000), ++count);
    }

    /** The stand-in's rows of the table whose key holds the value. */
    public static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (StandInServer.class) {
            for (JsonElement e : StandInServer.state.getAsJsonArray(table)) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    public static String smsCode(String account) {
        List<JsonObject> codes = rows("smsCodes", "account", account);
        return codes.isEmpty() ? null : codes.get(0).get("code").getAsString();
    }

    public static JsonObject row(String account) {
        return rows("users", "account", account).get(0);
    }

    /** Logs in as LoginActivity does. */
    public static User logIn(String account, String password) {
        User user = APIClient.getInstance().getApiService().login(account, password).blockingFirst().getData();
        user.setPassword(password);
        AppContext.getInstance().setUser(user);
        return user;
    }

    /** A newly registered member, logged in; with a password set unless it is null (then "000000"). */
    public static User newMember(String password) {
        ApiService api = APIClient.getInstance().getApiService();
        String account = newAccount();
        api.sendRegisterSmsCode(account).blockingFirst();
        api.register(account, smsCode(account)).blockingFirst();
        User user = logIn(account, "000000");
        if (password == null) return user;
        api.setPassword(password, password).blockingFirst();
        return logIn(account, password);
    }
}
