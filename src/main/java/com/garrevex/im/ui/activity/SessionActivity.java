/*
 * Runs one chat screen on top of SessionAtPresenter. The activity gathers input and lifecycle
 * events and hands them to the presenter for loading history, sending messages and keeping the
 * draft. createPresenter reads the session extras into mSessionId and mIsPrivate, which every
 * later step uses. initData then shows the name, syncs history, restores the draft and may send a
 * card. Voice messages are recorded here with MediaRecorder between press and release of the talk
 * button, then passed to the presenter as a file and a length in seconds. Bus events add incoming
 * messages, refresh the list or the title, mark the chat read, or close the screen.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.Constants;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.CameraUtils;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.entity.IMConversation;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.entity.IMMessageType;
import com.garrevex.im.ui.IMConnectRongService;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.presenter.SessionAtPresenter;
import com.garrevex.im.ui.view.ISessionAtView;
import com.socks.library.KLog;
import com.melsanor.icity.R;

import io.ganguo.library.util.FileUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A chat with one person (sessionType 1) or a group (sessionType 2) whose id is the "sessionId"
 * extra: history (pull down for older), text, picture and voice messages, and the draft. A
 * "sessionExtraType" of peoCard sends the card of the user in "sessionExtraValue" on opening.
 */
public class SessionActivity extends BaseMVPActivity<ISessionAtView, SessionAtPresenter> implements ISessionAtView {

    /**
     * Request codes for the gallery pick and for the microphone permission request.
     */
    private static final int REQUEST_PICTURE = 0xAC31;
    private static final int REQUEST_AUDIO = 0xAC32;

    @Bind(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.rvMsg)
    LQRRecyclerView mRvMsg;
    @Bind(R.id.etContent)
    EditText mEtContent;
    @Bind(R.id.ivPicture)
    ImageView mIvPicture;
    @Bind(R.id.btnAudio)
    Button mBtnAudio;
    @Bind(R.id.btnSend)
    Button mBtnSend;

    /**
     * Both are set from the intent in createPresenter and read by every later step. The id may be
     * missing, in which case initData finishes the screen.
     */
    private String mSessionId;
    private boolean mIsPrivate;
    /**
     * mRecorder is non-null only while a recording runs, and stopRecord uses that as its guard.
     * mAudioFile is that recording's output, and mRecordStart is its start on the elapsed-realtime
     * clock.
     */
    private MediaRecorder mRecorder;
    private File mAudioFile;
    private long mRecordStart;

    @Override
    protected SessionAtPresenter createPresenter() {
        mSessionId = getIntent().getStringExtra("sessionId");
        // A missing sessionType counts as private (1); any other value makes this a group chat.
        mIsPrivate = getIntent().getIntExtra("sessionType", 1) == 1;
        return new SessionAtPresenter(this, mSessionId,
                mIsPrivate ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP);
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_session);
    }

    @Override
    protected void initView() {
        iv_tool_more.setVisibility(View.VISIBLE);
        // The info button's icon differs between a private chat and a group chat.
        iv_tool_more.setImageResource(mIsPrivate ? R.drawable.ic_session_private_info : R.drawable.ic_session_group_info);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
    }

    @Override
    protected void initListener() {
        iv_tool_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is passed on as 1 or 2, the same encoding that createPresenter reads.
                jumpToActivity(new Intent(SessionActivity.this, SessionInfoActivity.class)
                        .putExtra("sessionId", mSessionId)
                        .putExtra("sessionType", mIsPrivate ? 1 : 2));
            }
        });
        mRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pulling down at the top asks the presenter for older messages.
                mPresenter.loadMoreMessage();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false means nothing is loaded when the list reaches the bottom.
                return false;
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is never sent.
                if (mEtContent.getText().toString().trim().length() > 0) {
                    mPresenter.sendTextMsg();
                }
            }
        });
        mIvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens only when the permission check returns true; the pick comes
                // back in onActivityResult.
                if (requestSingleStoragePermission()) {
                    CameraUtils.openPhotos(SessionActivity.this, REQUEST_PICTURE);
                }
            }
        });
        mBtnAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts a recording, a release sends it, and a cancelled gesture discards
                // it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecord(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord(false);
                        break;
                }
                // Consuming the down event is what keeps the later up or cancel event coming to
                // this listener.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // Without a session id there is nothing to show, so the screen closes before any presenter
        // call.
        if (TextUtils.isEmpty(mSessionId)) {
            finish();
            return;
        }
        showSessionName();
        mPresenter.syncHistoryMessage();
        mPresenter.resetDraft();
        // Any other or absent extra type sends nothing. Calling equals on the peoCard type also
        // copes with a null extra.
        if (IMMessageType.peoCard.getType().equals(getIntent().getStringExtra("sessionExtraType"))) {
            mPresenter.sendPeoCardMsg(getIntent().getStringExtra("sessionExtraValue"));
        }
    }

    /**
     * While this chat is on screen, its messages make no tray notification.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The notification helper is a static field that can be null. When it is set, it is told
        // which conversation is open and that the app is in front.
        if (IMConnectRongService.notificationHelper != null) {
            IMConnectRongService.notificationHelper.setOpenConversation(mSessionId);
            IMConnectRongService.notificationHelper.setIsInForeground(true);
        }
    }

    @Override
    protected void onPause() {
        if (IMConnectRongService.notificationHelper != null) {
            // Pausing clears only the foreground flag; the open conversation is left as set.
            IMConnectRongService.notificationHelper.setIsInForeground(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The draft is saved only when initData did not finish early for a missing id.
        if (!TextUtils.isEmpty(mSessionId)) {
            mPresenter.saveDraft();
        }
        // A recording still running when the screen goes away is released and its file deleted
        // rather than sent.
        stopRecord(false);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery result with data is handled; a Uri that yields no file path
        // sends nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            String path = FileUtils.getPath(this, data.getData());
            if (path != null) {
                mPresenter.sendImgMsg(Uri.fromFile(new File(path)), null);
            }
        }
    }

    /**
     * The friend's or the group's stored name, else the name of the recent conversation.
     */
    private void showSessionName() {
        String name = null;
        if (mIsPrivate) {
            Friend friend = DBManager.getInstance().getFriendById(mSessionId, getRealm());
            name = friend != null ? friend.getName() : null;
        } else {
            Groups groups = getRealm().where(Groups.class).equalTo("id", mSessionId).findFirst();
            name = groups != null ? groups.getName() : null;
        }
        // An empty stored name, not just a missing record, falls back to the conversation's name.
        // The title is empty when that record is missing too.
        if (TextUtils.isEmpty(name)) {
            IMConversation conversation = getRealm().where(IMConversation.class).equalTo("targetId", mSessionId).findFirst();
            name = conversation != null ? conversation.getName() : "";
        }
        setToolbarTitle(name);
    }

    /**
     * Records from the microphone into a cache file while the talk button is held.
     */
    private void startRecord() {
        // Without the microphone permission, the permission is requested and this press records
        // nothing; the user has to press again.
        if (ContextCompat.checkSelfPermission(this, Constants.PERMISSION_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Constants.PERMISSION_AUDIO}, REQUEST_AUDIO);
            return;
        }
        // Each recording gets a new file in the app's cache directory, named from the current
        // time.
        mAudioFile = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start succeeded; stopRecord uses it for the
            // duration.
            mRecordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // On any setup failure the recorder is released and left null, so the matching release
            // of the button does nothing.
            KLog.e(e);
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Ends the recording; a finished one is sent with its length in seconds (at least one).
     */
    private void stopRecord(boolean send) {
        // Nothing is recording, for example after a denied permission or a failed start.
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped right after starting: nothing was recorded
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        if (send) {
            // The duration is in whole seconds, rounded down, never below one: 2700 ms gives 2,
            // and 400 ms gives 0 and so 1.
            int duration = (int) Math.max(1, (SystemClock.elapsedRealtime() - mRecordStart) / 1000);
            mPresenter.sendAudioFile(Uri.fromFile(mAudioFile), duration);
        } else {
            // The file of a discarded or empty recording is deleted.
            mAudioFile.delete();
        }
    }

    @Override
    public EditText getEtContent() {
        return mEtContent;
    }

    @Override
    public LQRRecyclerView getRvMsg() {
        return mRvMsg;
    }

    @Override
    public BGARefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * A message that arrived for this chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentSessionEvent(IMEvent.UpdateCurrentSessionEvent event) {
        Parcelable result = event.intent.getParcelableExtra("result");
        // Only messages whose target id matches this chat are passed on; messages for other chats
        // are ignored.
        if (result instanceof Message && mSessionId.equals(((Message) result).getTargetId())) {
            mPresenter.receiveNewMessage((Message) result);
        }
    }

    @Subscribe
    public void onRefreshCurrentSessionEvent(IMEvent.RefreshCurrentSessionEvent event) {
        mPresenter.notifyUpdateUI();
    }

    @Subscribe
    public void onUpdateCurrentSessionNameEvent(IMEvent.UpdateCurrentSessionNameEvent event) {
        // Reads the title from storage again, with the same fallbacks as on opening.
        showSessionName();
    }

    @Subscribe
    public void onCloseCurrentSessionEvent(IMEvent.CloseCurrentSessionEvent event) {
        // SessionInfoActivity posts this event after the group has been left.
        finish();
    }

    /**
     * Once the history is shown, the chat counts as read and the conversation list is refreshed.
     */
    @Subscribe
    public void onSyncHistoryMessage(IMEvent.SyncChatHistoryMessageEvent event) {
        // Clears the unread state of this chat, using the presenter's conversation type, then
        // tells the conversation list to update.
        RongIMClient.getInstance().clearMessagesUnreadStatus(mPresenter.mConversationType, mSessionId);
        BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent());
    }
}
