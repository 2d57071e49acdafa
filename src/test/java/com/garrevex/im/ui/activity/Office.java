package com.garrevex.im.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrevex.android.AppContext;
import com.garrevex.android.StandIn;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.User;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Office users, friendships and groups of their own for the IM tests, made in the backend stand-in's state. */
final class Office {

    private static int seq;
    static String api;

    private Office() {
    }

    static void start() throws Exception {
        api = StandIn.start();
    }

    /** A new office user (type 4) with the given name and pinyin, in the department; its account is its id. */
    static JsonObject user(String name, String spelling, String department) {
        String id = String.valueOf(13900000000L + (++seq) * 1000 + System.nanoTime() % 1000);
        JsonObject u = JsonParser.parseString(String.format("{id:'%1$s',account:'%1$s',password:'123456',status:'1',nickName:'%2$s',"
                + "nameSpelling:'%3$s',headimg:'/upload/avatar/%1$s.png',userType:'4',department:'%4$s',orgName:'测试中心',shopId:'',shopType:'',"
                + "verify:'-1',secret:'s%1$s'}", id, name, spelling, department)).getAsJsonObject();
        synchronized (StandInServer.class) {
            table("users").add(u);
        }
        return u;
    }

    static void friends(JsonObject a, JsonObject b) {
        synchronized (StandInServer.class) {
            table("friendships").add(JsonParser.parseString("{userId:'" + a.get("id").getAsString() + "',friendId:'" + b.get("id").getAsString() + "'}"));
        }
    }

    /** Logs the user in as the login screen does: session, IM cache, logged-in user. */
    static User logIn(JsonObject u) {
        User user = APIClient.getInstance().getApiService().login(u.get("account").getAsString(), "123456").blockingFirst().getData();
        UserCache.save(user.getId(), user.getAccount(), user.getToken());
        AppContext.getInstance().setUser(user);
        return user;
    }

    /** Starts the IM connection as the app does after login (the service that MainActivity starts). */
    static void connect() throws Exception {
        RuntimeEnvironment.getApplication().startService(new Intent("com.melsanor.icity.connect.rong").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        StandIn.runStartedServices(com.garrevex.im.ui.IMConnectRongService.class);
    }

    static List<Notification> tray() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The text of the app's one tray notification, or null. An earlier test's notification can come back when its
     * sender's picture arrives late, so tests tell theirs by the text.
     */
    static String trayText() {
        return tray().isEmpty() ? null : String.valueOf(shadowOf(tray().get(0)).getContentText());
    }

    /** A text the user sends to the other. */
    static void say(JsonObject from, JsonObject to, String text) throws Exception {
        as(from, "message/update", "chatType", "private", "toUserId", to.get("id").getAsString(), "content", text, "messageType", "txt");
    }

    /** A request of another user (own session) to the API; returns the reply. */
    static JsonObject as(JsonObject u, String path, String... form) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String cookie;
        try (Response r = client.newCall(post("member/front/login", null, "account", u.get("account").getAsString(), "password", "123456")).execute()) {
            cookie = r.header("Set-Cookie").split(";")[0];
        }
        try (Response r = client.newCall(post(path, cookie, form)).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static Request post(String path, String cookie, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder b = new Request.Builder().url(api + "/" + path).post(body.build());
        return (cookie == null ? b : b.header("Cookie", cookie)).build();
    }

    /** The messages the user sent to the user or group, oldest first. */
    static List<JsonObject> sent(JsonObject from, String to) {
        List<JsonObject> out = rows("messages", "fromUserId", from.get("id").getAsString());
        out.removeIf(m -> !to.equals(m.get("toUserId").getAsString()));
        return out;
    }

    static JsonArray table(String name) {
        return StandInServer.state.getAsJsonArray(name);
    }

    /** Rows of the table whose field has the value. */
    static List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (StandInServer.class) {
            for (JsonElement e : table(table)) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && !v.isJsonNull() && value.equals(v.isJsonPrimitive() ? v.getAsString() : v.toString())) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
