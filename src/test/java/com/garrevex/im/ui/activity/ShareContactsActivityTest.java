/*
 * Shares a contact's card from the card user's profile twice: once to a recent chat and once to a
 * new group of picked contacts. Each screen is reached by clicking and taken from
 * StandIn.launchNext(). The checks read both the views and what Office.sent and Office.rows
 * report.
 */
package com.garrevex.im.ui.activity;

import static com.garrevex.im.ui.activity.IMLauncherActivityTest.id;
import static com.garrevex.im.ui.activity.IMLauncherActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garrevex.android.StandIn;
import com.garrevex.im.entity.IMConversation;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareContactsActivityTest {

    @Test
    public void sharesACardToARecentChatAndToANewGroupOfPickedContacts() throws Exception {
        Office.start();
        // A fresh department name per run, so these users don't share it with users made by
        // earlier tests.
        String department = "测试" + System.nanoTime();
        JsonObject me = Office.user("韩一", "hanyi", department), chat = Office.user("唐二", "tanger", department);
        JsonObject card = Office.user("白三", "aabaisan", department), other = Office.user("曹四", "aacaosi", department);
        // The chat user's message gives me a conversation with them, which the share screen later
        // lists as a recent chat.
        Office.say(chat, me, "名片发我");
        UserInfoActivityTest.loadContacts(me, other);
        // The profile is opened only once that conversation is in Realm, so the recent-chat row
        // checked below can be there.
        StandIn.waitFor(() -> Realm.getDefaultInstance().where(IMConversation.class).equalTo("targetId", id(chat)).findFirst() != null);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", id(card))).setup().get();

        profile.findViewById(R.id.iv_tool_more).performClick();
        Activity share = StandIn.launchNext().get();
        RecyclerView targets = share.findViewById(R.id.rvRecentChatList);
        assertEquals("唐二", text(targets.getChildAt(1), R.id.tvDisplayName));   // under the "new chat" header, newest first
        targets.getChildAt(1).performClick();
        // Picking a target closes the share screen before the chat opens.
        assertTrue(share.isFinishing());
        SessionActivity session = (SessionActivity) StandIn.launchNext().get();
        StandIn.waitFor(() -> Office.sent(me, id(chat)).size() == 1);
        JsonObject sentCard = Office.sent(me, id(chat)).get(0);
        assertEquals("imgText", sentCard.get("messageType").getAsString());
        // The card goes out as an imgText message whose content carries the card user's id as a
        // JSON userId field.
        assertTrue(sentCard.get("content").getAsString().contains("\"userId\":\"" + id(card) + "\""));
        RecyclerView rows = session.findViewById(R.id.rvMsg);
        // Two rows: the chat user's message, then the card, drawn with the card-name view that
        // this wait also requires.
        StandIn.waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(1).findViewById(R.id.tv_peo_card_name) != null);
        assertEquals("白三", text(rows.getChildAt(1), R.id.tv_peo_card_name));

        profile.findViewById(R.id.iv_tool_more).performClick();
        // Second share: this time row 0 of the list, the new-chat header, is tapped, and it leads
        // to the contact picker.
        Activity newChat = StandIn.launchNext().get();
        ((RecyclerView) newChat.findViewById(R.id.rvRecentChatList)).getChildAt(0).performClick();
        Activity select = StandIn.launchNext().get();
        RecyclerView contacts = select.findViewById(R.id.rvContacts);
        // The card and other users were given spellings starting with aa, and the test expects
        // them as the first two picker rows, card first.
        assertEquals("白三", text(contacts.getChildAt(0), R.id.tvName));
        contacts.getChildAt(0).performClick();
        contacts.getChildAt(1).performClick();
        select.findViewById(R.id.tv_tool_right).performClick();
        ShadowActivity picked = shadowOf(select);
        // Returns the picker's result to the screen that started it, matching the request by the
        // intent that screen started for a result.
        shadowOf(newChat).receiveResult(shadowOf(newChat).getNextStartedActivityForResult().intent, picked.getResultCode(), picked.getResultIntent());
        StandIn.waitFor(() -> !Office.rows("groups", "name", "白三、曹四").isEmpty());
        JsonObject group = Office.rows("groups", "name", "白三、曹四").get(0);
        // The members list has me first, then card and other.
        assertEquals("[\"" + id(me) + "\",\"" + id(card) + "\",\"" + id(other) + "\"]", group.get("members").toString());
        // The new group's chat is opened with the group id as sessionId and peoCard as the extra
        // type.
        Intent groupChat = StandIn.nextStarted();
        assertEquals(group.get("id").getAsString(), groupChat.getStringExtra("sessionId"));
        assertEquals("peoCard", groupChat.getStringExtra("sessionExtraType"));
    }
}
