/*
 * Checks the profile screen for two kinds of user: a friend, and someone outside the contacts. For
 * the friend, already in the loaded contacts, the profile offers chat, a phone call and a QR card.
 * For the user outside the contacts, the add-friend button makes them a friend. loadContacts is
 * shared with the share test to log in and fill Realm as the workspace does, and it must run
 * before a profile that depends on the contacts is built.
 */
package com.garrevex.im.ui.activity;

import static com.garrevex.im.ui.activity.IMLauncherActivityTest.id;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrevex.android.StandIn;
import com.garrevex.im.entity.Friend;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;
import com.uuzuche.lib_zxing.CodeUtils;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** Logs in and lets the workspace load the contacts (into Realm) as the app does. */
    static void loadContacts(JsonObject me, JsonObject expected) throws Exception {
        Office.logIn(me);
        IMLauncherActivity launcher = Robolectric.buildActivity(IMLauncherActivity.class).setup().get();
        launcher.findViewById(R.id.tab_contacts).performClick();
        // Opening the contacts tab starts the load, and the expected user reaching Realm's Friend
        // table is the sign that it ended. Callers therefore pass a user they know is among the
        // contacts.
        StandIn.waitFor(() -> Realm.getDefaultInstance().where(Friend.class).equalTo("id", id(expected)).findFirst() != null);
    }

    @Test
    public void showsAFriendToCallChatWithAndAsAQrCard() throws Exception {
        Office.start();
        JsonObject me = Office.user("林一", "linyi", "测试六部"), friend = Office.user("罗二", "luoer", "测试七部");
        // Making them friends before the contacts load is what shows chat and hides add friend
        // below.
        Office.friends(me, friend);
        loadContacts(me, friend);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", id(friend))).setup().get();
        assertEquals("罗二", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_chat).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_add_friend).getVisibility());

        profile.findViewById(R.id.oivPhone).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // The call is an ACTION_VIEW on a tel: URI built from the friend's id.
        assertEquals("tel:" + id(friend), call.getDataString());

        profile.findViewById(R.id.oivQRCodeCard).performClick();
        QRCodeCardActivity card = (QRCodeCardActivity) StandIn.launchNext().get();
        assertEquals("罗二", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        BitmapDrawable code = (BitmapDrawable) ((ImageView) card.findViewById(R.id.ivCard)).getDrawable();
        // Decoding the drawn bitmap with the same ZXing helper must give add: followed by the
        // friend's id.
        assertEquals("add:" + id(friend), CodeUtils.parseCode(code.getBitmap()));

        profile.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(friend), chat.getStringExtra("sessionId"));
    }

    @Test
    public void someoneOutsideTheContactsIsAddedAsAFriend() throws Exception {
        Office.start();
        JsonObject me = Office.user("林三", "linsan", "测试八部"), other = Office.user("罗四", "luosi", "测试九部");
        // The user is logged in without loading contacts, so the other user is not a known friend
        // and chat starts hidden.
        Office.logIn(me);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", id(other))).setup().get();
        assertEquals(View.GONE, profile.findViewById(R.id.tv_chat).getVisibility());
        profile.findViewById(R.id.tv_add_friend).performClick();
        // Adding a friend is asynchronous; the chat button turning visible marks it done, after
        // which exactly one friendship row names the other user.
        StandIn.waitFor(() -> profile.findViewById(R.id.tv_chat).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.tv_add_friend).getVisibility());
        assertEquals(1, Office.rows("friendships", "friendId", id(other)).size());
    }
}
