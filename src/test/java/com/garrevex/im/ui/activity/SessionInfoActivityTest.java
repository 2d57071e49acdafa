/*
 * Robolectric tests for the chat settings screen SessionInfoActivity, reached either from a group
 * chat's more button or built directly for a private chat. The group test walks the member list
 * and a member profile, then renames the group and leaves it, checking each change in the server
 * rows Office.rows reads. The private test sets an alias for the other person and checks it both
 * on the server and in Realm.
 */
package com.garrevex.im.ui.activity;

import static com.garrevex.im.ui.activity.IMLauncherActivityTest.id;
import static com.garrevex.im.ui.activity.IMLauncherActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garrevex.android.StandIn;
import com.garrevex.im.entity.Friend;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionInfoActivityTest {

    private JsonObject me, friend;
    private String department;

    @Before
    public void setUp() throws Exception {
        Office.start();
        // A department name unique to this run keeps other tests' users out of the member and
        // contact lists.
        department = "测试" + System.nanoTime();
        me = Office.user("程一", "chengyi", department);
        friend = Office.user("罗五", "luowu", department);
    }

    /**
     * Returns the text of an option row's second child, where the screen shows that option's
     * current value.
     */
    static String right(View option) {
        return ((android.widget.TextView) ((ViewGroup) option).getChildAt(1)).getText().toString();
    }

    @Test
    public void aGroupChatShowsItsMembersIsRenamedAndLeft() throws Exception {
        JsonObject third = Office.user("蒋六", "jiangliu", department);
        // The group has three members: the creator plus the two user ids joined by a comma.
        String group = Office.as(me, "group/update", "name", "项目组", "userIds", id(friend) + "," + id(third)).getAsJsonObject("data").get("id").getAsString();
        Office.logIn(me);
        SessionActivity chat = SessionActivityTest.open(group, 2).get();
        ((EditText) chat.findViewById(R.id.etContent)).setText("大家好");
        chat.findViewById(R.id.btnSend).performClick();
        // A message is sent first, then the settings screen is opened from the chat's more button.
        StandIn.waitFor(() -> Office.sent(me, group).size() == 1);

        chat.findViewById(R.id.iv_tool_more).performClick();
        SessionInfoActivity info = (SessionInfoActivity) StandIn.launchNext().get();
        StandIn.waitFor(() -> ((RecyclerView) info.findViewById(R.id.rvMember)).getAdapter().getItemCount() == 3);

        info.findViewById(R.id.oivGroupMembers).performClick();
        Activity members = StandIn.launchNext().get();
        RecyclerView list = members.findViewById(R.id.rvContacts);
        assertEquals("程一", text(list.getChildAt(0), R.id.tvName));   // 程 蒋 罗, as Chinese sorts them
        assertEquals("罗五", text(list.getChildAt(2), R.id.tvName));
        View index = members.findViewById(R.id.qib);
        // A touch on the member index shows the touched letter, here L, in tvLetter.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, index.getHeight() * 13.5f / 29, 0));   // "L"
        assertEquals("L", text(members.getWindow().getDecorView(), R.id.tvLetter));
        list.getChildAt(1).performClick();
        Activity profile = StandIn.launchNext().get();
        assertEquals("蒋六", text(profile.getWindow().getDecorView(), R.id.tv_nickname));
        // Adding the shown member as a friend makes the profile's chat button visible once the
        // server answers.
        profile.findViewById(R.id.tv_add_friend).performClick();
        StandIn.waitFor(() -> profile.findViewById(R.id.tv_chat).getVisibility() == View.VISIBLE);

        info.findViewById(R.id.oivGroupName).performClick();
        Activity rename = StandIn.launchNext().get();
        ((EditText) rename.findViewById(R.id.etName)).setText("新项目组");
        rename.findViewById(R.id.tv_tool_right).performClick();
        // Saving writes the new name to the group's server row and finishes the rename screen.
        StandIn.waitFor(rename::isFinishing);
        assertEquals("新项目组", Office.rows("groups", "id", group).get(0).get("name").getAsString());
        ShadowActivity renamed = shadowOf(rename);
        // The rename screen was started for a result, so its result code and intent are handed to
        // info by hand, after which info shows the new name in its name option.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, renamed.getResultCode(), renamed.getResultIntent());
        assertEquals("新项目组", right(info.findViewById(R.id.oivGroupName)));

        info.findViewById(R.id.btnQuit).performClick();
        // Leaving the group finishes the open chat screen and removes the user's id from the
        // group's members.
        StandIn.waitFor(chat::isFinishing);
        assertFalse(Office.rows("groups", "id", group).get(0).get("members").toString().contains(id(me)));
    }

    @Test
    public void aPrivateChatSetsTheAliasOfThePerson() throws Exception {
        UserInfoActivityTest.loadContacts(me, friend);
        SessionInfoActivity info = Robolectric.buildActivity(SessionInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), SessionInfoActivity.class)
                .putExtra("sessionId", id(friend)).putExtra("sessionType", 1)).setup().get();
        // For sessionType 1, a private chat, the quit button is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.btnQuit).getVisibility());
        info.findViewById(R.id.oivNickNameInGroup).performClick();
        Activity alias = StandIn.launchNext().get();
        EditText name = alias.findViewById(R.id.etAlias);
        assertEquals("罗五", name.getText().toString());

        // A blank alias is refused with a toast, and the alias screen stays open.
        name.setText("  ");
        alias.findViewById(R.id.tv_tool_right).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("老罗");
        alias.findViewById(R.id.tv_tool_right).performClick();
        StandIn.waitFor(alias::isFinishing);
        // A valid alias is stored in the server's aliases row for the friend and as the Friend's
        // name in Realm.
        assertEquals("老罗", Office.rows("aliases", "friendId", id(friend)).get(0).get("displayName").getAsString());
        assertEquals("老罗", Realm.getDefaultInstance().where(Friend.class).equalTo("id", id(friend)).findFirst().getName());
    }
}
