/*
 * Robolectric tests for the IM workspace screen. Each test seeds users, messages, groups and
 * friendships through Office, logs one user in, and then drives IMLauncherActivity. The checks
 * cover the recent-conversation list, the contact pages, tab switching and tray notifications.
 * setUp calls Office.start first, so that Office requests reach the address it returns, and then
 * creates the logged-in user and one colleague in a department named for this run. Seeding always
 * happens before Office.logIn and before the activity is built, and the static helpers id and text
 * are shared with the other activity tests.
 */
package com.garrevex.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevex.android.AppPreference;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.im.entity.IMConversation;
import com.garrevex.im.entity.IMMessageType;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IMLauncherActivityTest {

    /**
     * The logged-in user and a second user in the same department, both held as the JSON rows
     * Office.user returns.
     */
    private JsonObject me, colleague;
    private String department;

    @Before
    public void setUp() throws Exception {
        Office.start();
        // The nanoTime suffix gives each test its own department, so department contact counts
        // cover only the users this test creates.
        department = "测试" + System.nanoTime();
        me = Office.user("周一", "zhouyi", department);
        colleague = Office.user("吴二", "wuer", department);
    }

    /**
     * Reads the id field of a user row; Office.user stores the same value as the account.
     */
    static String id(JsonObject u) {
        return u.get("id").getAsString();
    }

    /**
     * Returns the text of a TextView found by id inside a row or page; a missing id gives a
     * NullPointerException and a view of another type gives a ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheWorkspaceFromTheMeTabWithRecentConversationsNewestFirst() throws Exception {
        Office.say(colleague, me, "早上好");
        Office.say(colleague, me, "在吗");
        // The pause makes the group message carry a later time than the two private ones, so in
        // the newest-first list the group is row 0.
        Thread.sleep(5);
        // The logged-in user creates a group with the colleague as its member; the reply's data.id
        // is the target of the next message and the Realm targetId checked below.
        String group = Office.as(me, "group/update", "name", "测试群", "userIds", id(colleague)).getAsJsonObject("data").get("id").getAsString();
        Office.as(colleague, "message/update", "chatType", "group", "toUserId", group, "content", "开会", "messageType", "txt");
        Office.logIn(me);

        // Reaches the workspace as a user would: the Me tab, then the office entry, which must be
        // visible, then the activity its click starts.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_profile).performClick();
        View office = main.findViewById(R.id.lv_my_office);
        assertEquals(View.VISIBLE, office.getVisibility());
        office.performClick();
        IMLauncherActivity launcher = (IMLauncherActivity) StandIn.launchNext().get();

        RecyclerView list = launcher.findViewById(R.id.rvRecentMessage);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals("测试群", text(list.getChildAt(0), R.id.tvDisplayName));
        assertEquals("吴二:开会", text(list.getChildAt(0), R.id.tvContent));
        assertEquals("吴二", text(list.getChildAt(1), R.id.tvDisplayName));
        assertEquals("在吗", text(list.getChildAt(1), R.id.tvContent));
        // Two unread private messages from the colleague give the count 2.
        assertEquals("2", text(list.getChildAt(1), R.id.tvCount));
        StandIn.waitFor(() -> launcher.getTvMessageCount().getVisibility() == View.VISIBLE);
        // The badge sums unread messages over all conversations: 2 private plus 1 group gives 3.
        assertEquals("3", launcher.getTvMessageCount().getText().toString());
        assertNotNull(Realm.getDefaultInstance().where(IMConversation.class).equalTo("targetId", group).findFirst());

        // the app connected to the IM cloud with the stored token: a new message shows in the tray and opens the chat
        StandIn.runStartedServices(com.garrevex.im.ui.IMConnectRongService.class);
        Office.say(colleague, me, "文件收到了吗");
        StandIn.waitFor(() -> "文件收到了吗".equals(Office.trayText()));
        Notification notification = Office.tray().get(0);
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The last intent the notification's PendingIntent holds is the one that opens the chat;
        // it names the sender as sessionId with sessionType 1, the value these tests use for a
        // private chat.
        Intent chat = opens[opens.length - 1];
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(colleague), chat.getStringExtra("sessionId"));
        assertEquals(1, chat.getIntExtra("sessionType", 0));
        // and the conversation list took it up
        StandIn.waitFor(() -> "文件收到了吗".equals(text(list.getChildAt(0), R.id.tvContent)));
        // The third private message moves that row to the top and raises its unread count from 2
        // to 3.
        assertEquals("3", text(list.getChildAt(0), R.id.tvCount));
    }

    @Test
    public void aTapOpensTheChatAndALongPressDeletesTheConversation() throws Exception {
        // The first message comes from a user in another department, and after the pause the
        // colleague's message is newer, so the colleague is row 0 and the tap and long press below
        // act on that row.
        Office.say(Office.user("郑三", "zhengsan", "测试二部"), me, "收到");
        Thread.sleep(5);
        Office.say(colleague, me, "你好");
        Office.logIn(me);
        IMLauncherActivity launcher = Robolectric.buildActivity(IMLauncherActivity.class).setup().get();
        RecyclerView list = launcher.findViewById(R.id.rvRecentMessage);
        StandIn.waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        Intent chat = shadowOf(launcher).getNextStartedActivity();
        assertEquals(id(colleague), chat.getStringExtra("sessionId"));

        // The long press opens a dialog whose delete entry removes the conversation from the list,
        // from Realm under the id "private:" plus the user id, and from the server's chat list,
        // leaving only the other sender.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteConversation).performClick();
        StandIn.waitFor(() -> list.getChildCount() == 1);
        assertEquals("郑三", text(list.getChildAt(0), R.id.tvDisplayName));
        assertNull(Realm.getDefaultInstance().where(IMConversation.class).equalTo("id", "private:" + id(colleague)).findFirst());
        assertEquals(1, Office.as(me, "chat/list/json").getAsJsonArray("data").size());
    }

    /**
     * Returns the contacts pager page whose count label equals the given text, or null while no
     * page shows it yet, which lets waitFor poll until the pages are loaded.
     */
    static View contactsPage(IMLauncherActivity launcher, String count) {
        ViewGroup pager = launcher.findViewById(R.id.contacts_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (count.equals(text(pager.getChildAt(i), R.id.tvContactsCount))) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void listsAllDepartmentAndFriendContactsWithALetterIndex() throws Exception {
        // Four more department users join the colleague, giving five besides the logged-in user;
        // with the friend from another department the six-contact page lists six rows.
        for (String[] c : new String[][]{{"杨七", "yangqi"}, {"冯九", "fengjiu"}, {"何十", "heshi"}, {"黄一", "huangyi"}}) Office.user(c[0], c[1], department);
        JsonObject friend = Office.user("赵八", "zhaoba", "测试五部");
        Office.friends(me, friend);
        Office.logIn(me);
        IMLauncherActivity launcher = Robolectric.buildActivity(IMLauncherActivity.class).setup().get();
        launcher.findViewById(R.id.tab_contacts).performClick();
        StandIn.waitFor(() -> contactsPage(launcher, "6位联系人") != null);
        assertNotNull(contactsPage(launcher, "5位联系人"));
        View friends = contactsPage(launcher, "1位联系人");
        assertEquals("赵八", text(((RecyclerView) friends.findViewById(R.id.rvContacts)).getChildAt(0), R.id.tvName));

        View all = contactsPage(launcher, "6位联系人");
        // The logged-in user appears in a separate llMe header, not among the list rows.
        assertEquals("周一", text(all.findViewById(R.id.llMe), R.id.tvName));
        RecyclerView list = all.findViewById(R.id.rvContacts);
        assertEquals("F", text(list.getChildAt(0), R.id.lvIndex));
        assertEquals("冯九", text(list.getChildAt(0), R.id.tvName));
        assertEquals("H", text(list.getChildAt(1), R.id.lvIndex));
        // Row 2 shares the letter H with row 1, so only the first row of each letter shows its
        // index header.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.lvIndex).getVisibility());
        View index = all.findViewById(R.id.qib);
        float atY = index.getHeight() * 26.5f / 29;   // "Y"
        // Pressing the index at the Y position shows Y in tvLetter and scrolls to the first Y row,
        // so the last row, position 5, comes into view; lifting the finger hides tvLetter again.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, atY, 0));
        assertEquals("Y", text(all, R.id.tvLetter));
        StandIn.waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 5);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, atY, 0));
        assertEquals(View.GONE, all.findViewById(R.id.tvLetter).getVisibility());

        // A tap on a contact row opens that person's UserInfoActivity.
        list.getChildAt(1).performClick();
        Intent profile = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void aFlowNoticeTurnsTheOpenWorkspaceToTheOfficeTab() throws Exception {
        Office.logIn(me);
        ActivityController<IMLauncherActivity> launcher = Robolectric.buildActivity(IMLauncherActivity.class).setup();
        // A new intent carrying the Flow message type switches the already open workspace's pager
        // to page 2.
        launcher.newIntent(new Intent().putExtra("type", IMMessageType.Flow.getType()));
        assertEquals(2, launcher.get().getVpContent().getCurrentItem());
    }

    @Test
    public void noTrayNotificationWhenNewMessageAlertsAreOff() throws Exception {
        Office.logIn(me);
        // The new-message alert setting is turned off before the IM connection starts.
        AppPreference.getPreference("com.garrevex.android.config").edit().putBoolean("config_new_msg_notification", false).commit();
        Office.connect();
        IMLauncherActivity launcher = Robolectric.buildActivity(IMLauncherActivity.class).setup().get();
        RecyclerView list = launcher.findViewById(R.id.rvRecentMessage);

        Office.say(colleague, me, "晚上加班");
        StandIn.waitFor(() -> list.getChildCount() == 1);
        // The check compares the text rather than expecting an empty tray, because trayText
        // reports whatever single notification is present.
        assertNotEquals("晚上加班", Office.trayText());
        // Turns the alert setting back on once the check has passed.
        AppPreference.getPreference("com.garrevex.android.config").edit().putBoolean("config_new_msg_notification", true).commit();
    }
}
