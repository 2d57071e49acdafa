/*
 * Robolectric tests for SessionActivity in a one-to-one chat, covering text, picture and voice
 * sending, deleting a message, incoming messages shown in the chat versus in the tray, loading
 * older history, drafts, and resending a failed card. Each test seeds users and messages through
 * Office, logs in, opens the screen with open and reads the adapter's list through shown. It then
 * checks both what the screen lists and the message rows Office.sent reads back from the server
 * state. SessionInfoActivityTest reuses open, passing 2 for a group where these tests pass 1.
 */
package com.garrevex.im.ui.activity;

import static com.garrevex.im.ui.activity.IMLauncherActivityTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garrevex.android.StandIn;
import com.garrevex.im.entity.IMMessage;
import com.garrevex.im.ui.IMConnectRongService;
import com.garrevex.im.ui.adapter.SessionAdapter;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {

    private JsonObject me, colleague;

    @Before
    public void setUp() throws Exception {
        Office.start();
        me = Office.user("钱四", "qiansi", "测试三部");
        colleague = Office.user("孙五", "sunwu", "测试三部");
    }

    /**
     * Builds SessionActivity with the sessionId and sessionType extras and runs setup; the
     * controller is returned so a test can pause, stop and destroy the screen.
     */
    static ActivityController<SessionActivity> open(String sessionId, int sessionType) {
        return Robolectric.buildActivity(SessionActivity.class, new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class)
                .putExtra("sessionId", sessionId).putExtra("sessionType", sessionType)).setup();
    }

    /**
     * Reads the adapter's data list, so checks see a message as soon as it is added, even before
     * its row is laid out.
     */
    static List<IMMessage> shown(Activity session) {
        return ((SessionAdapter) ((RecyclerView) session.findViewById(R.id.rvMsg)).getAdapter()).getData();
    }

    @Test
    public void chatsWithAPersonInTextPictureAndVoiceAndDeletesAMessage() throws Exception {
        Office.say(colleague, me, "你好");
        Office.logIn(me);
        Office.connect();
        // Storage and microphone permissions are granted up front, so the picture and voice steps
        // below do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SessionActivity session = open(id(colleague), 1).get();
        // The colleague's one earlier message is loaded when the chat opens.
        StandIn.waitFor(() -> shown(session).size() == 1);

        ((EditText) session.findViewById(R.id.etContent)).setText("收到");
        session.findViewById(R.id.btnSend).performClick();
        StandIn.waitFor(() -> shown(session).size() == 2);
        // Office.sent lists the user's messages to that target oldest first, so index 0 is this
        // first text.
        assertEquals("收到", Office.sent(me, id(colleague)).get(0).get("content").getAsString());

        File picture = new File(session.getCacheDir(), "photo.png");
        // Writes a 400 by 2 pixel PNG; its width of 400 is checked later on the stored picture
        // message.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);   // a thin line
        session.findViewById(R.id.ivPicture).performClick();
        Intent pick = shadowOf(session).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result is delivered by hand with the file's Uri as its data.
        shadowOf(session).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StandIn.waitFor(() -> shown(session).size() == 3);
        JsonObject stored = Office.sent(me, id(colleague)).get(1);
        assertEquals("picture", stored.get("messageType").getAsString());
        assertEquals(400, stored.get("imgWidth").getAsInt());

        View talk = session.findViewById(R.id.btnAudio);
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // After the press begins, the test reads the recording file from the private mAudioFile
        // field and writes bytes into it. The release 10 ms later sends the voice message, which
        // is stored with a voiceTime of 1.
        Field audio = SessionActivity.class.getDeclaredField("mAudioFile");
        audio.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((File) audio.get(session))) {
            out.write("#!AMR\n voice".getBytes());   // what the microphone recorded
        }
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        StandIn.waitFor(() -> shown(session).size() == 4);
        stored = Office.sent(me, id(colleague)).get(2);
        assertEquals("voice", stored.get("messageType").getAsString());
        assertEquals(1, stored.get("voiceTime").getAsInt());

        RecyclerView rows = session.findViewById(R.id.rvMsg);
        // Row 1 is the sent text, below the incoming message at row 0; it is scrolled into view so
        // its view holder exists for the long press.
        rows.scrollToPosition(1);
        StandIn.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete);
        delete.performClick();
        // The delete entry is disabled by its first tap and stays so until the server answers, so
        // a second request cannot be made meanwhile.
        assertFalse("no second delete before the answer", delete.isEnabled());
        StandIn.waitFor(() -> shown(session).size() == 3);
        assertEquals("picture", shown(session).get(1).getMessageType());
        // The server keeps the message row and adds the user's id to its hidden array. Office.sent
        // therefore still returns the text at index 0, while the screen drops it and the picture
        // moves to index 1.
        assertTrue(Office.sent(me, id(colleague)).get(0).getAsJsonArray("hidden").toString().contains(id(me)));

        // messages arriving from the IM cloud show in the open chat without a tray notice; another chat's has one
        Office.say(colleague, me, "好的");
        Office.say(colleague, me, "马上到");
        // Three messages remain after the deletion, so the two new incoming ones bring the list to
        // 5, with the first at index 3; the open chat raises no tray notice for them.
        StandIn.waitFor(() -> shown(session).size() == 5);
        assertEquals("好的", shown(session).get(3).getContent());
        assertNotEquals("马上到", Office.trayText());
        JsonObject zhao = Office.user("赵六", "zhaoliu", "测试三部");
        Office.say(zhao, me, "开会");
        // Messages from two other users each replace the tray text, so the latest sender's text
        // shows.
        StandIn.waitFor(() -> "开会".equals(Office.trayText()));
        JsonObject qian = Office.user("钱七", "qianqi", "测试三部");
        Office.say(qian, me, "在吗");
        StandIn.waitFor(() -> "在吗".equals(Office.trayText()));
        // the chat with 钱七 read: the notice shows the other pending chat again, and opens it
        IMConnectRongService.notificationHelper.clear(new Conversation(Conversation.ConversationType.PRIVATE, id(qian)));
        // Clearing qian's conversation brings zhao's message back as the notice, and its
        // PendingIntent opens the chat with zhao.
        assertEquals("开会", Office.trayText());
        Intent[] opens = shadowOf(Office.tray().get(0).contentIntent).getSavedIntents();
        assertEquals(id(zhao), opens[opens.length - 1].getStringExtra("sessionId"));
    }

    @Test
    public void pullingDownLoadsOlderHistoryAndALeftTextStaysAsDraft() throws Exception {
        for (int i = 1; i <= 12; i++) {
            Office.say(colleague, me, "第" + i + "条");
            // Short pauses give the twelve messages distinct, increasing times.
            Thread.sleep(2);
        }
        Office.logIn(me);
        ActivityController<SessionActivity> controller = open(id(colleague), 1);
        SessionActivity session = controller.get();
        // The first load shows the newest ten of the twelve messages, so the oldest one shown is
        // number 3.
        StandIn.waitFor(() -> shown(session).size() == 10);
        assertEquals("第3条", shown(session).get(0).getContent());

        RecyclerView rows = session.findViewById(R.id.rvMsg);
        rows.scrollToPosition(0);   // pulled at the top of the list
        ((BGARefreshLayout) session.findViewById(R.id.refreshLayout)).beginRefreshing();
        StandIn.waitFor(() -> shown(session).size() == 12);
        assertEquals("第1条", shown(session).get(0).getContent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of main-looper time, position 0 still has a view holder, so loading
        // history did not move the list away from the top.
        assertNotNull("the older messages stay in view", rows.findViewHolderForAdapterPosition(0));

        ((EditText) session.findViewById(R.id.etContent)).setText("明天见");
        // Text left in the input when the screen is destroyed appears again when the same chat is
        // reopened.
        controller.pause().stop().destroy();
        SessionActivity again = open(id(colleague), 1).get();
        assertEquals("明天见", ((EditText) again.findViewById(R.id.etContent)).getText().toString());
    }

    @Test
    public void aCardThatFailedShowsItsErrorAndIsSentAgainOnATap() throws Exception {
        // Sends an imgText card whose content is the sender's id directly to the server, then
        // opens the chat that lists it.
        Office.as(me, "message/sendImgText", "chatType", "private", "toUserId", id(colleague), "content", id(me), "messageType", "imgText");
        Office.logIn(me);
        SessionActivity session = open(id(colleague), 1).get();
        StandIn.waitFor(() -> shown(session).size() == 1);
        // The loaded item is marked failed in place and the adapter is told to rebind, so the row
        // shows its llError view.
        shown(session).get(0).setSentStatus(Message.SentStatus.FAILED.getValue());   // as the IM cloud reports a send that failed
        RecyclerView rows = session.findViewById(R.id.rvMsg);
        rows.getAdapter().notifyDataSetChanged();
        StandIn.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View error = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llError);
        assertEquals(View.VISIBLE, error.getVisibility());

        error.performClick();
        // A tap on the error sends the card again. The server then holds two rows with the same
        // content, the failed one hidden for the sender, and the list still has one item, now
        // carrying the new row's id.
        StandIn.waitFor(() -> Office.sent(me, id(colleague)).size() == 2 && shown(session).size() == 1);
        List<JsonObject> sent = Office.sent(me, id(colleague));
        assertTrue(sent.get(0).getAsJsonArray("hidden").toString().contains(id(me)));
        assertEquals(sent.get(0).get("content"), sent.get(1).get("content"));
        assertEquals(sent.get(1).get("id").getAsString(), shown(session).get(0).getId());
    }
}
