/*
 * Checks that VIEW links of this scheme resolve through the manifest to LinkActivity, which
 * finishes right away after starting the screens its path names. The follow helper drains the
 * recorded starts for one link and records the sessionType of the last intent it read. Private and
 * group chats are told apart by sessionType 1 and 2. An unknown path starts nothing and shows a
 * toast.
 */
package com.garrevex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.userCenter.NotificationActivity;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.ui.activity.SessionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by follow to the sessionType of the last intent it read, or 0 when that intent has none.
     */
    private int chatType;

    @Test
    public void aPrivateConversationLinkOpensThatChat() throws Exception {
        StandIn.start();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.melsanor.icity/conversation/private?targetId=u2"));
        // Resolving first makes the manifest's intent filter part of what is tested, not only the
        // activity's code.
        assertEquals(LinkActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // LinkActivity finishes during setup, and the chat it asked for stays queued so it can be
        // peeked below.
        assertTrue(Robolectric.buildActivity(LinkActivity.class, view).setup().get().isFinishing());
        Intent chat = shadowOf(app).peekNextStartedActivity();
        assertEquals("u2", chat.getStringExtra("sessionId"));
        // getIntExtra's default of 0 stands for no session type, so 1 proves the private type was
        // set.
        assertEquals(1, chat.getIntExtra("sessionType", 0));
        // launchNext takes the queued intent and builds the session screen, which must stay open
        // rather than finish.
        Activity session = StandIn.launchNext().get();
        assertTrue(session instanceof SessionActivity && !session.isFinishing());
    }

    @Test
    public void eachLinkPathLeadsToItsScreen() throws Exception {
        StandIn.start();
        for (String path : new String[]{"conversation/system", "conversationlist", "push_message"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.melsanor.icity/" + path));
            assertEquals(LinkActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        assertEquals(names(NotificationActivity.class), follow("conversation/system"));
        assertEquals(names(SessionActivity.class), follow("conversation/group?targetId=g1"));
        // Only one screen is started for the group link, so chatType holds that intent's
        // sessionType.
        assertEquals(2, chatType);
        assertEquals(names(MainActivity.class, IMLauncherActivity.class), follow("conversationlist"));
        assertEquals(names(MainActivity.class), follow("push_message"));

        // A path with no screen starts nothing, and the app reports it with its data-error toast.
        assertEquals(names(), follow("settings"));
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the link and returns the screens it starts, in order. */
    private List<String> follow(String path) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.melsanor.icity/" + path));
        Activity link = Robolectric.buildActivity(LinkActivity.class, view).setup().get();
        assertTrue(link.isFinishing());
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes what it returns, so each follow call sees only the starts
        // of its own link.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Each intent read is put in front of the list, so the first one read ends up last.
            started.add(0, i.getComponent().getClassName());
            chatType = i.getIntExtra("sessionType", 0);
        }
        return started;
    }

    private static List<String> names(Class<?>... classes) {
        List<String> out = new ArrayList<>();
        for (Class<?> c : classes) {
            out.add(c.getName());
        }
        return out;
    }
}
