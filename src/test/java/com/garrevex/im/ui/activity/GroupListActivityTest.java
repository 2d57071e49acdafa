/*
 * Takes a group through creation, reopening and leaving. Users come from Office in a department
 * named uniquely per run, and contacts are loaded through UserInfoActivityTest.loadContacts. The
 * group is created from two picked contacts, and its stored name is their names joined in pick
 * order. GroupListActivity is rebuilt twice because opening a group finishes it. The test then
 * checks that the group opens from the list and that a long press removes the current user from
 * it.
 */
package com.garrevex.im.ui.activity;

import static com.garrevex.im.ui.activity.IMLauncherActivityTest.id;
import static com.garrevex.im.ui.activity.IMLauncherActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garrevex.android.StandIn;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Test
    public void createsAGroupOfPickedContactsThenOpensAndQuitsIt() throws Exception {
        Office.start();
        // nanoTime keeps the department unique, so users created in earlier runs do not show up in
        // the search results.
        String department = "测试" + System.nanoTime();
        JsonObject me = Office.user("邓一", "dengyi", department), first = Office.user("许二", "aadxuer", department),
                second = Office.user("傅三", "aaefusan", department);
        UserInfoActivityTest.loadContacts(me, second);

        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        groups.findViewById(R.id.iv_tool_more).performClick();
        Activity create = StandIn.launchNext().get();
        RecyclerView contacts = create.findViewById(R.id.rvContacts);
        EditText key = create.findViewById(R.id.etKey);
        // The key is a prefix of the first user's account, so the list is expected to narrow to
        // one row before it is clicked.
        key.setText("aadxu");
        StandIn.waitFor(() -> contacts.getChildCount() == 1);
        contacts.getChildAt(0).performClick();
        // The second user is searched by id. The wait also checks the row's name, so the click
        // lands on the new result and not on the row left from the first search.
        key.setText(id(second));
        StandIn.waitFor(() -> contacts.getChildCount() == 1 && "傅三".equals(text(contacts.getChildAt(0), R.id.tvName)));
        contacts.getChildAt(0).performClick();
        create.findViewById(R.id.tv_tool_right).performClick();
        // Confirming creates a stored group named after both picks in order. The chat opened next
        // must carry that group's id and session type 2.
        StandIn.waitFor(() -> !Office.rows("groups", "name", "许二、傅三").isEmpty());
        String group = Office.rows("groups", "name", "许二、傅三").get(0).get("id").getAsString();
        SessionActivity chat = (SessionActivity) StandIn.launchNext().get();
        assertEquals(group, chat.getIntent().getStringExtra("sessionId"));
        assertEquals(2, chat.getIntent().getIntExtra("sessionType", 0));

        groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rvGroupList);
        StandIn.waitFor(() -> list.getChildCount() == 1);
        assertEquals("许二、傅三", text(list.getChildAt(0), R.id.tvDisplayName));
        // Clicking the listed group starts the chat with its id and finishes the list screen.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(group, open.getStringExtra("sessionId"));
        assertTrue(groups.isFinishing());

        groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView again = groups.findViewById(R.id.rvGroupList);
        StandIn.waitFor(() -> again.getChildCount() == 1);
        // A long press opens a dialog whose delete-conversation entry leaves the group. The list
        // must then be empty, and the group's stored members must no longer include the current
        // user.
        again.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteConversation).performClick();
        StandIn.waitFor(() -> again.getChildCount() == 0);
        assertFalse(Office.rows("groups", "id", group).get(0).get("members").toString().contains(id(me)));
    }
}
