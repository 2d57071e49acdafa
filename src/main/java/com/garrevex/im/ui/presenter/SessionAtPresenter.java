/*
 * Drives one chat screen: it loads the conversation's history from the app's IM service into a
 * list given to SessionAdapter, adds incoming and sent messages to it, and handles taps (open a
 * picture, play a voice clip) and long-press deletion. History is paged backwards, using the
 * message at index 0 as the cursor for the next older page. Each send is a network request; its
 * answer is added to the adapter, scrolled to and posted on the event bus. Drafts and unread state
 * go through RongIMClient under the same conversation type and id. syncHistoryMessage must run
 * first, since it attaches the adapter to the view's list, and every network subscription is bound
 * to the activity's DESTROY event.
 */
package com.garrevex.im.ui.presenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.OnItemClickListener;
import com.lqr.adapter.OnItemLongClickListener;
import com.lqr.imagepicker.bean.ImageItem;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.BitmapLoader;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.entity.IMMessage;
import com.garrevex.im.entity.IMMessageType;
import com.garrevex.im.model.request.UploadImageRequest;
import com.garrevex.im.ui.activity.ShowBigImageActivity;
import com.garrevex.im.ui.adapter.SessionAdapter;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.ui.view.ISessionAtView;
import com.garrevex.im.util.UIUtils;
import com.garrevex.im.util.audio.AudioPlayManager;
import com.garrevex.im.util.audio.IAudioPlayListener;
import com.garrevex.im.widget.CustomDialog;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for ISessionAtView; the view supplies the message list, the refresh layout and the
 * input field that the methods below read and write.
 */
public class SessionAtPresenter extends BasePresenter<ISessionAtView> {

    private SessionAdapter mAdapter;
    /**
     * Id of the chat partner or group; with mConversationType it keys the history, send, draft and
     * unread calls, while deletion uses the message's own fields instead.
     */
    private String mSessionId;
    public Conversation.ConversationType mConversationType;
    private String mPushCotent = "";
    private String mPushData = "";

    private int mMessageCount = 5;
    /**
     * History pages are inserted at the front and new messages are appended at the end, so index 0
     * gives the cursor for the next older page; taps and long presses look up their message here
     * by position.
     */
    private List<IMMessage> mData = new ArrayList<>();//消息数据

    /**
     * Menu for the latest long press; each long press replaces it, and the delete request's answer
     * dismisses and clears it.
     */
    private CustomDialog mSessionMenuDialog;

    /**
     * Builds the adapter over mData and wires the tap and long-press handlers; the adapter is not
     * attached to the list until syncHistoryMessage.
     */
    public SessionAtPresenter(BaseMVPActivity activity, String sessionId, Conversation.ConversationType conversationType) {
        super(activity);
        this.mSessionId = sessionId;
        this.mConversationType = conversationType;
        this.mAdapter = new SessionAdapter(mContext, mData, this);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // Picture and voice messages hold a path relative to the API base URL in their
                // content; taps on any other type do nothing.
                final IMMessage message = mData.get(position);
                final String type = message.getMessageType();
                if (type.equals(IMMessageType.Picture.getType())) {//图片数据
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    intent.putExtra("url", APIClient.getInstance().getBaseUrl() + message.getContent());
                    mContext.jumpToActivity(intent);
                } else if (type.equals(IMMessageType.Voice.getType())) {//音频数据
                    // Each callback checks that ivAudio's background is an AnimationDrawable, so
                    // rows without one still play the sound, just without animation.
                    final ImageView mImageView = helper.getView(R.id.ivAudio);
                    AudioPlayManager.getInstance().startPlay(mContext, Uri.parse(APIClient.getInstance().getBaseUrl() + message.getContent()), new IAudioPlayListener() {

                        @Override
                        public void onStart(Uri uri) {//开始播放
                            if (mImageView != null && mImageView.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) mImageView.getBackground();
                                animation.start();
                            }
                        }

                        @Override
                        public void onStop(Uri uri) {//停止播放
                            if (mImageView != null && mImageView.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) mImageView.getBackground();
                                animation.stop();
                                // Rewinding to frame 0 after stopping leaves the icon in its first
                                // frame rather than wherever the animation halted; onComplete does
                                // the same.
                                animation.selectDrawable(0);
                            }
                        }

                        @Override
                        public void onComplete(Uri uri) {//播放完成
                            if (mImageView != null && mImageView.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) mImageView.getBackground();
                                animation.stop();
                                animation.selectDrawable(0);
                            }
                        }
                    });
                }
            }
        });

        /** 长按消息弹出菜单，可删除该条消息 */
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(LQRViewHolder helper, ViewGroup parent, View itemView, final int position) {
                // A fresh dialog is inflated for each long press and kept in the field so the
                // request callbacks below can dismiss it.
                View inflate = View.inflate(mContext, R.layout.dialog_session_menu, null);
                mSessionMenuDialog = new CustomDialog(mContext, inflate, R.style.ActivityDialogStyle);
                TextView tvDelete = (TextView) inflate.findViewById(R.id.tvDelete);


                // The message object is captured here rather than its index, so the delete acts on
                // the message that was pressed.
                final IMMessage message = mData.get(position);

                // 删除消息
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One request per dialog: its answer drops the dialog, which the
                        // answer to a second tap would find gone.
                        v.setEnabled(false);

                        // Private chats send no target id to deleteMessage; other conversation
                        // types pass the message's target id. The check compares against the
                        // type's name, as IMMessage holds its conversation type as a string.
                        final String privateType = Conversation.ConversationType.PRIVATE.getName();

                        APIClient.getInstance().getImService().deleteMessage(message.getConversationType(), message.getId(), message.getConversationType().equals(privateType)?null:message.getTargetId())
                                .compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
                                .compose(mContext.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiObserver<BaseDataDTO<Object>>() {
                                    @Override
                                    public void success(BaseDataDTO<Object> o) {
                                        mSessionMenuDialog.dismiss();
                                        mSessionMenuDialog = null;
                                        // The message itself is removed, after the server confirms
                                        // the delete: rows may have moved since the long press.
                                        mData.remove(message);
                                        mAdapter.notifyDataSetChangedWrapper();
                                        UIUtils.showToast(UIUtils.getString(R.string.delete_success));
                                    }

                                    @Override
                                    public void dealError(FailureDTO failureDTO) {
                                        super.dealError(failureDTO);
                                        // On failure the message stays in the list; the dialog
                                        // still closes, so the next long press starts fresh.
                                        mSessionMenuDialog.dismiss();
                                        mSessionMenuDialog = null;
                                        UIUtils.showToast(UIUtils.getString(R.string.delete_fail));
                                    }
                                });

                    }
                });
                mSessionMenuDialog.show();
                // The long press is consumed, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Entry point for the screen: attaches the adapter, then asks for the newest page. The refresh
     * here runs before the request answers; the loaded page is shown later by saveHistoryMsg.
     */
    public void syncHistoryMessage() {
        getView().getRvMsg().setAdapter(mAdapter);
        getLocalHistoryMessage(false);
        notifyUpdateUI();
    }

    /**
     * Pages in older history; the cursor comes from whichever message is at index 0 at the time of
     * the call.
     */
    public void loadMoreMessage() {
        getLocalHistoryMessage(true);
        mAdapter.notifyDataSetChangedWrapper();
    }

    /**
     * 接收消息
     */
    public void receiveNewMessage(Message message) {
        // The parsed message goes to the end of the list, and notifyUpdateUI then refreshes and
        // scrolls down so it comes into view.
        IMMessage parseMessage = IMMessage.parseMessage(message);
        mData.add(parseMessage);
        notifyUpdateUI();

        //标注已读
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mSessionId);
    }


    /**
     * 更新UI，包括刷新数据、滑动到列表底部
     */
    public void notifyUpdateUI() {
        mAdapter.notifyDataSetChangedWrapper();//调用notifyDataSetChangedWrapper()而不是notifyDataSetChanged()
        // Scrolling is skipped when the view or its list is gone, for example after the screen has
        // closed.
        if (getView() != null && getView().getRvMsg() != null) {
            rvMoveToBottom();
        }
    }

    /**
     * With an empty mData both cursor values stay null and the server is asked for the newest
     * page; otherwise the id and send time of the message at index 0 ask for what came before it,
     * e.g. a send time of 1234 gives baseTime "1234".
     */
    private void getLocalHistoryMessage(final boolean loadMore) {
        String targetId = null;
        String baseTime = null;
        if (mData.size() > 0) {
            targetId = mData.get(0).getId();
            baseTime = mData.get(0).getSendTime() + "";
        }

        APIClient.getInstance().getImService().getChatHistoryMessage(mConversationType.getName(), mSessionId, baseTime, targetId)
                .compose(RxUtils.<BaseDataDTO<List<IMMessage>>>networkRequest())
                .compose(mContext.<BaseDataDTO<List<IMMessage>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator shows once the request is subscribed; both
                        // callbacks hide it and end the pull-to-refresh animation.
                        UIHelper.showLoading(mContext, null);
                    }
                })
                .subscribe(new ApiObserver<BaseDataDTO<List<IMMessage>>>() {
                    @Override
                    public void success(BaseDataDTO<List<IMMessage>> raw) {
                        UIHelper.hideLoading();
                        getView().getRefreshLayout().endRefreshing();
                        // A successful but empty answer changes nothing, so paging past the oldest
                        // message only ends the refresh.
                        if (raw.isSuccess()) {
                            if (raw.getData() != null && raw.getData().size() > 0) {
                                saveHistoryMsg(raw.getData());

                                // Only the first load scrolls to the newest message and posts the
                                // sync event; paging older messages with loadMore true keeps the
                                // user's place.
                                if (!loadMore) {
                                    rvMoveToBottom();
                                    BusProvider.getInstance().post(new IMEvent.SyncChatHistoryMessageEvent());
                                }
                            }
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        UIHelper.hideLoading();
                        getView().getRefreshLayout().endRefreshing();
                        KLog.e("拉取历史消息失败");
                    }
                });
    }

    /**
     * Each item is inserted at index 0 in turn, so the page lands reversed ahead of the existing
     * messages: [a, b, c] onto [x] gives [c, b, a, x].
     */
    private void saveHistoryMsg(List<IMMessage> raw) {
        if (raw != null && raw.size() > 0) {
            for (IMMessage message : raw) {
                mData.add(0, message);
            }
            mAdapter.notifyDataSetChangedWrapper();
        }
    }


    /**
     * 恢复草稿
     */
    public void resetDraft() {
        // The draft callback writes straight into the input field; an empty or missing draft
        // leaves the field untouched and the stored draft as it is.
        RongIMClient.getInstance().getTextMessageDraft(mConversationType, mSessionId, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    getView().getEtContent().setText(s);
                    //恢复之后，清除收草稿
                    RongIMClient.getInstance().clearTextMessageDraft(mConversationType, mSessionId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                KLog.e(e.getMessage());
            }
        });
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        // An empty field saves nothing, which also leaves any draft already stored for this
        // conversation in place.
        String s = getView().getEtContent().getText().toString();
        if (!TextUtils.isEmpty(s)) {

            RongIMClient.getInstance().saveTextMessageDraft(mConversationType, mSessionId, s);
        }
    }

    /**
     * The scroll is posted to the list so it runs later on the UI thread, after the caller that
     * changed the data has returned; it targets the adapter's last index.
     */
    private void rvMoveToBottom() {
        getView().getRvMsg().post(new Runnable() {
            @Override
            public void run() {
                // 滚动到底部
                getView().getRvMsg().smoothMoveToPosition(mAdapter.getData().size() - 1);
            }
        });
    }

    /**
     * 发送文本消息
     */
    public void sendTextMsg() {
        // The field is cleared as soon as the request starts, before the server answers, and the
        // text is not put back if the send fails.
        sendTextMsg(getView().getEtContent().getText().toString());
        getView().getEtContent().setText("");
    }


    /**
     * 发送名片
     */
    public void sendPeoCardMsg(String accid) {
        // A contact card is sent as a rich-text message whose payload is the accid, typed imgText;
        // the answer is handled the same way as in sendTextMsg.
        APIClient.getInstance().getImService().sendRichTextMessage(mConversationType.getName(), mSessionId, accid, IMMessageType.imgText.getType())
                .compose(RxUtils.<BaseDataDTO<IMMessage>>networkRequest())
                .compose(mContext.<BaseDataDTO<IMMessage>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<IMMessage>>() {
                    @Override
                    public void success(BaseDataDTO<IMMessage> raw) {
                        if (raw.isSuccess()) {
                            IMMessage data = raw.getData();
                            data.setMessageDirection(Message.MessageDirection.SEND.getValue());
                            data.setConversationType(mConversationType.getName());
                            mAdapter.addLastItem(data);
                            rvMoveToBottom();
                            BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent(data));
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        KLog.d("send text message error");
                    }
                });
    }


    /**
     * 发送文本消息
     */
    public void sendTextMsg(final String message) {
        // The server returns the stored message; it is marked locally as sent and given this
        // conversation's type name before it is appended to the adapter. On failure, besides the
        // base observer's handling, only a log line is written and nothing is appended.
        APIClient.getInstance().getImService().sendTextMessage(mConversationType.getName(), mSessionId, message, IMMessageType.Txt.getType())
                .compose(RxUtils.<BaseDataDTO<IMMessage>>networkRequest())
                .compose(mContext.<BaseDataDTO<IMMessage>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<IMMessage>>() {
                    @Override
                    public void success(BaseDataDTO<IMMessage> raw) {
                        if (raw.isSuccess()) {
                            IMMessage data = raw.getData();
                            data.setMessageDirection(Message.MessageDirection.SEND.getValue());
                            data.setConversationType(mConversationType.getName());
                            mAdapter.addLastItem(data);
                            rvMoveToBottom();
                            BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent(data));
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        KLog.d("send text message error");
                    }
                });
    }

    /**
     * 发送图片消息
     */
    public void sendImgMsg(Uri path, ImageItem imageItem) {
        // The file path is the URI text between its first and second colon, so
        // "file:/sdcard/a.jpg" gives "/sdcard/a.jpg".
        File file = new File(path.toString().split(":")[1]);
        BitmapFactory.Options options = BitmapLoader.getOriginalImageOptions(file.getAbsolutePath());
        // Width and height from the picker's ImageItem take precedence; without one they come from
        // the file's decoded bounds. Both are sent as strings.
        String width = imageItem != null ? String.valueOf(imageItem.width) : String.valueOf(options.outWidth);
        String height = imageItem != null ? String.valueOf(imageItem.height) : String.valueOf(options.outHeight);
        KLog.d("width:" + width + ",  height:" + height);
        KLog.d("options.outWidth:" + options.outWidth + ",  options.outHeight:" + options.outHeight);

        // Pictures upload with a duration of 0; only voice uploads pass a real duration.
        UploadImageRequest.uploadChatMessage(file, mConversationType.getName(), mSessionId, IMMessageType.Picture.getType(), width, height, 0)
                .compose(RxUtils.<BaseDataDTO<IMMessage>>networkRequest())
                .compose(mContext.<BaseDataDTO<IMMessage>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<IMMessage>>() {
                    @Override
                    public void success(BaseDataDTO<IMMessage> t) {
                        if (t.isSuccess()) {
                            IMMessage data = t.getData();
                            data.setMessageDirection(Message.MessageDirection.SEND.getValue());
                            data.setConversationType(mConversationType.getName());
                            mAdapter.addLastItem(data);
                            rvMoveToBottom();
                            BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent(data));
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                    }
                });

    }

    /**
     * 发送语音文件
     */
    public void sendAudioFile(Uri path, int duration) {
        // A null path is ignored, and a recording that is missing or zero bytes long is logged and
        // not uploaded.
        if (path != null) {
            File file = new File(path.getPath());
            if (!file.exists() || file.length() == 0) {
                KLog.e(UIUtils.getString(R.string.send_audio_fail));
                return;
            }

            // Voice uploads send no width or height, only the duration the caller passed in.
            UploadImageRequest.uploadChatMessage(file, mConversationType.getName(), mSessionId, IMMessageType.Voice.getType(), null, null, duration)
                    .compose(RxUtils.<BaseDataDTO<IMMessage>>networkRequest())
                    .compose(mContext.<BaseDataDTO<IMMessage>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiObserver<BaseDataDTO<IMMessage>>() {
                        @Override
                        public void success(BaseDataDTO<IMMessage> t) {
                            if (t.isSuccess()) {
                                IMMessage data = t.getData();
                                data.setMessageDirection(Message.MessageDirection.SEND.getValue());
                                data.setConversationType(mConversationType.getName());
                                mAdapter.addLastItem(data);
                                rvMoveToBottom();
                                BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent(data));
                            }
                        }

                        @Override
                        public void dealError(FailureDTO failureDTO) {
                            super.dealError(failureDTO);
                        }
                    });
        }
    }
}
