/*
 * Shows the user's recent conversations in a recycler list backed by mData, which the adapter
 * reads directly, so every change is made in place and followed by a notify call. initView
 * inflates the header and builds the adapter, initListener wires clicks and the loading/retry
 * view, and initData starts the first fetch of the server chat list. That fetch replaces mData
 * whole only when the result is non-empty. Event-bus subscriptions, onResume and deleting a
 * conversation all refetch through the same method. Item clicks route by conversation type, and a
 * long click offers deletion on the server, in the messaging SDK and in the local Realm store.
 */
package com.garrevex.im.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.JsonParser;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRHeaderAndFooterAdapter;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.lqr.adapter.OnItemLongClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.userCenter.NotificationActivity;
import com.garrevex.android.ui.fragment.BaseFragment;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.IMConversation;
import com.garrevex.im.entity.IMConversationType;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.entity.IMMessage;
import com.garrevex.im.entity.IMMessageType;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.ui.activity.OfficeEmailActivity;
import com.garrevex.im.ui.activity.SessionActivity;
import com.garrevex.im.util.TimeUtils;
import com.garrevex.im.util.UIUtils;
import com.garrevex.im.widget.CustomDialog;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecentMessageFragment extends BaseFragment {
    /**
     * setAdapter and initListener use both views without null checks, so binding must already have
     * run when they are called.
     */
    @Bind(R.id.rvRecentMessage)
    LQRRecyclerView mRvRecentMessage;
    @Bind(R.id.iv_back)
    public ImageView mToolbarNavigation;

    /**
     * Holds the dialog opened by the latest long click; the delete handler dismisses it and drops
     * the reference.
     */
    private CustomDialog mConversationMenuDialog;

    /**
     * Stays true until the first UpdateConversationsEvent arrives; until then onResume does not
     * refetch, so the first load comes only from initData.
     */
    private boolean isFirst = true;

    private RadioButton[] radioButtons = new RadioButton[6];
    private View mHeaderView;

    /**
     * Passed by reference to the adapter and never reassigned; fetches and updates clear, insert
     * and remove in place and then notify the adapter.
     */
    private List<IMConversation> mData = new ArrayList<IMConversation>();

    private LQRHeaderAndFooterAdapter mAdapter;
    /**
     * Sum of unread counts across the SDK's conversation list, recomputed from zero by filterData.
     */
    private int mUnreadCountTotal = 0;

    /**
     * Created in initListener around the recycler view and switched between content and empty
     * states after each fetch.
     */
    private LoadingAndRetryManager loadingAndRetryManager;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_recent_message;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while isFirst is true, so a resume before any update event does not add a
        // request on top of the one from initData.
        if (!isFirst) {
            syncServerChatList();
        }
    }

    @Override
    public void initView() {
        // Inflated without a parent; its click handler is set in initListener, which therefore
        // must run after this method.
        mHeaderView = View.inflate(getActivity(), R.layout.header_rv_recent_message, null);
        setAdapter();
    }

    @Override
    protected void initListener() {
        // The manager wraps the recycler view so it can swap in loading, empty or retry views; its
        // retry hook does nothing, and content is shown at once.
        loadingAndRetryManager = LoadingAndRetryManager.generate(mRvRecentMessage, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {

            }
        });
        loadingAndRetryManager.showContent();
        // Assumes the host activity is IMLauncherActivity; any other host would throw
        // ClassCastException on tap.
        mToolbarNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IMLauncherActivity) getActivity()).onBackPressed();
            }
        });

        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotificationActivity.class).putExtra("type", "system"));
            }
        });
    }

    @Override
    public void initData() {
        syncServerChatList();
    }

    /**
     * 获取服务器的最新会话列表
     */
    private void syncServerChatList() {
        getRecentMessages();
    }

    private void setAdapter() {
        // The item adapter is built over mData and then wrapped in a header-and-footer adapter;
        // the wrapper is what the recycler view gets and what notify calls go to, while the click
        // listeners are set on the inner adapter.
        mAdapter = new LQRAdapterForRecyclerView<IMConversation>(getActivity(), mData, R.layout.item_recent_message) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, IMConversation item, int position) {
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                ImageView ivGroupHeader = helper.getView(R.id.ngiv);
                // Only the literal "private" picks the single-avatar view; every other type uses
                // the group avatar view. Glide shows the matching default icon while loading and
                // when the load fails.
                if (item.getConversationType().equals("private")) {
                    ivGroupHeader.setVisibility(View.GONE);
                    ivHeader.setVisibility(View.VISIBLE);

                    Glide.with(RecentMessageFragment.this).load(item.getIcon()).placeholder(R.drawable.ic_session_private_info).error
                            (R.drawable.ic_session_private_info).into(ivHeader);
                } else {
                    ivGroupHeader.setVisibility(View.VISIBLE);
                    ivHeader.setVisibility(View.GONE);
                    Glide.with(RecentMessageFragment.this).load(item.getIcon()).placeholder(R.drawable.ic_session_group_info).error
                            (R.drawable.ic_session_group_info).into(ivGroupHeader);
                }
                helper.setText(R.id.tvDisplayName, item.getName())
                        .setText(R.id.tvTime, TimeUtils.getMsgFormatTime(item.getSendTime()));
                // The badge shows the count as text and is hidden when the count is zero or
                // negative; for example 3 shows "3" and 0 hides it.
                helper.setText(R.id.tvCount, item.getUnreadMessageCount() + "")
                        .setViewVisibility(R.id.tvCount, item.getUnreadMessageCount() <= 0 ? View.GONE : View.VISIBLE);
                TextView tvContent = helper.getView(R.id.tvContent);
                // The draft label is always hidden, and the preview comes straight from the stored
                // content.
                helper.setViewVisibility(R.id.tvDraft, View.GONE);
                tvContent.setText(item.getContent());
            }
        }.getHeaderAndFooterAdapter();

        mRvRecentMessage.setAdapter(mAdapter);
        ((LQRAdapterForRecyclerView<IMConversation>) mAdapter.getInnerAdapter()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // position is used directly as an index into mData.
                final IMConversation item = mData.get(position);
                // Flow items post a tab-reselect event with index 2 instead of opening a screen,
                // mail items open the office mail screen, and every other type opens a chat
                // session.
                if (item.getConversationType().equals(IMMessageType.Flow.getType())) {
                    BusProvider.getInstance().post(new BusEvent.ReselectIMTabEvent(2));
                } else if (item.getConversationType().equals(IMMessageType.Mail.getType())) {
                    getActivity().startActivity(new Intent(getActivity(), OfficeEmailActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), SessionActivity.class);
                    intent.putExtra("sessionId", item.getTargetId());
                    // sessionType is 1 when the type equals the SDK's PRIVATE name and 2 for any
                    // other type.
                    if (Conversation.ConversationType.PRIVATE.getName().equals(item.getConversationType())) {
                        intent.putExtra("sessionType", 1);
                    } else {
                        intent.putExtra("sessionType", 2);
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
        ((LQRAdapterForRecyclerView<IMConversation>) mAdapter.getInnerAdapter()).setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                final IMConversation item = mData.get(position);
                // Flow and mail rows get no delete menu; returning true still consumes the long
                // click.
                if (item.getConversationType().equals(IMMessageType.Flow.type) || item.getConversationType().equals(IMMessageType.Mail.type)) {
                    return true;
                }
                View conversationMenuView = View.inflate(getActivity(), R.layout.dialog_conversation_menu, null);
                // A new dialog is built on every long click and stored so the delete handler can
                // dismiss it.
                mConversationMenuDialog = new CustomDialog(getActivity(), conversationMenuView, R.style.ActivityDialogStyle);
                conversationMenuView.findViewById(R.id.tvDeleteConversation).setOnClickListener(new View.OnClickListener() { // 删除会话
                    @Override
                    public void onClick(View v) {
                        // The menu is dismissed and released before the request starts, so it
                        // closes whether the delete succeeds or fails.
                        mConversationMenuDialog.dismiss();
                        mConversationMenuDialog = null;
                        // Server deletion comes first; SDK and Realm cleanup run only after the
                        // server reports success, and the request is dropped if the fragment is
                        // destroyed first.
                        APIClient
                                .getInstance()
                                .getImService()
                                .deleteConversation(item.getConversationType(), item.getId())
                                .compose(RxUtils.networkRequest())
                                .compose(RecentMessageFragment.this.bindUntilEvent(FragmentEvent.DESTROY))
                                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                                    @Override
                                    public void success(BaseDataDTO<String> baseDataDTO) {
                                        if (baseDataDTO.isSuccess()) {
                                            // Any type other than private maps to GROUP for the
                                            // SDK removal. That removal is asynchronous, its
                                            // result is not awaited, and a failure is only logged.
                                            Conversation.ConversationType conversationType = item.getConversationType().equals(IMConversationType.PRIVATE.type)
                                                    ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP;
                                            //移除融云会话
                                            RongIMClient.getInstance().removeConversation(conversationType, item.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    KLog.d(errorCode);
                                                }
                                            });

                                            //移除本地会话
                                            getRealm().beginTransaction();
                                            // Deletes every stored conversation row whose id
                                            // matches, inside the open transaction.
                                            getRealm().where(IMConversation.class).equalTo("id", item.getId()).findAll().deleteAllFromRealm();
                                            getRealm().commitTransaction();

                                            // The refetch replaces mData only when the server
                                            // returns a non-empty list; the notify below runs at
                                            // once, before that response arrives.
                                            syncServerChatList();
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            // A non-success response leaves the SDK, Realm and
                                            // list data untouched.
                                            UIHelper.toastMessage(getActivity(), R.string.delete_conversation_error);
                                        }
                                    }

                                    @Override
                                    public void dealError(FailureDTO failureDTO) {
                                        super.dealError(failureDTO);
                                        // Network or API failures show the same toast after the
                                        // base observer has handled them.
                                        UIHelper.toastMessage(getActivity(), R.string.delete_conversation_error);
                                    }
                                });
                    }
                });
                mConversationMenuDialog.show();
                return true;
            }
        });
    }

    /**
     * Only totals the unread counts into mUnreadCountTotal and redraws; mData is not changed.
     * Example: counts 2, 0 and 5 give 7.
     */
    private void filterData(List<Conversation> conversations) {
        mUnreadCountTotal = 0;
        for (Conversation conversation : conversations) {
            mUnreadCountTotal += conversation.getUnreadMessageCount();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets a conversation's preview from its newest message, prefixing the sender's name outside
     * private chats. A group text "hi" from X becomes "X:hi" with an ASCII colon, while picture,
     * voice and card previews use the full-width colon, as in "X：[label]". Message id and send
     * time are always copied, even for types that leave the text unchanged.
     */
    private void updateConversationContent(IMConversation conversation, IMMessage msg) {
        if (msg.getMessageType().equals(IMMessageType.Txt.type)) {
            if (msg.getConversationType().equals(IMConversationType.PRIVATE.type)) {
                conversation.setContent(msg.getContent());
            } else {
                conversation.setContent(msg.getName() + ":" + msg.getContent());
            }
        } else if (msg.getMessageType().equals(IMMessageType.Picture.type)) {
            if (msg.getConversationType().equals(IMConversationType.PRIVATE.type)) {
                conversation.setContent("[" + UIUtils.getString(R.string.picture) + "]");
            } else {
                conversation.setContent(msg.getName() + "：" + "[" + UIUtils.getString(R.string.picture) + "]");
            }
        } else if (msg.getMessageType().equals(IMMessageType.Voice.type)) {
            if (msg.getConversationType().equals(IMConversationType.PRIVATE.type)) {
                conversation.setContent("[" + UIUtils.getString(R.string.voice) + "]");
            } else {
                conversation.setContent(msg.getName() + "：" + "[" + UIUtils.getString(R.string.voice) + "]");
            }
        } else if (msg.getMessageType().equals(IMMessageType.imgText.type)) {
            // Card content must be a JSON object with a string msgType field, or this line throws.
            // Only the peoCard kind gets a preview; other kinds keep the old text.
            String msgType = new JsonParser().parse(msg.getContent()).getAsJsonObject().get("msgType").getAsString();
            if (msgType.equals(IMMessageType.peoCard.getType())) {
                if (msg.getConversationType().equals(IMConversationType.PRIVATE.type)) {
                    conversation.setContent("[" + UIUtils.getString(R.string.img_text) + "]");
                } else {
                    conversation.setContent(msg.getName() + "：" + "[" + UIUtils.getString(R.string.img_text) + "]");
                }
            }
        }
        conversation.setMessageId(msg.getId());
        conversation.setSendTime(msg.getSendTime());
    }

    /**
     * 历史消息拉取完成后刷新会话列表
     */
    @Subscribe(sticky = true)
    public void onFetchChatHistoryCompleteEvent(IMEvent.FetchChatHistoryCompleteEvent fetchChatHistoryCompleteEvent) {
        // The subscription is sticky, so a completion posted before this fragment registered is
        // still delivered. The global loading indicator is hidden before the refetch.
        UIHelper.hideLoading();
        syncServerChatList();
    }

    @Subscribe
    public void onUpdateConversationsEvent(IMEvent.UpdateConversationsEvent updateConversationsEvent) {
        // Clearing isFirst after the fetch starts turns on the refetch in onResume from now on.
        getRecentMessages();
        isFirst = false;
    }

    /**
     * Fetches the server chat list; the subscription ends when the fragment is destroyed.
     */
    public void getRecentMessages() {
        APIClient
                .getInstance()
                .getImService()
                .getUserChatList()
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<IMConversation>>>() {
                    @Override
                    public void success(BaseDataDTO<List<IMConversation>> conversationsBaseDataDTO) {
                        loadingAndRetryManager.showContent();
                        // The content view is restored first; when isSuccess is false, the current
                        // list stays on screen unchanged.
                        if (conversationsBaseDataDTO.isSuccess()) {
                            List<IMConversation> imConversations = conversationsBaseDataDTO.getData();
                            // A null or empty result shows the empty view but does not clear
                            // mData, so earlier rows stay in the adapter.
                            if (null != imConversations && imConversations.size() > 0) {
                                // clear then addAll keeps the same list object the adapter holds.
                                mData.clear();
                                mData.addAll(imConversations);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                loadingAndRetryManager.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        // On failure the content view is shown with whatever mData already holds.
                        loadingAndRetryManager.showContent();
                    }
                });
    }

    /**
     * 更新指定会话的最新一条消息
     */
    private void updateLatestMessage(IMMessage message) {
        // Finds the first row with the message's target id; if none matches, the message is
        // ignored.
        IMConversation conversationModel = null;
        int position = -1;
        for (IMConversation conversation : mData) {
            if (conversation.getTargetId().equals(message.getTargetId())) {
                position = mData.indexOf(conversation);
                conversationModel = conversation;
                break;
            }
        }
        if (conversationModel == null || position < 0) {
            return;
        }
        // The preview update and the save share one Realm transaction; copyToRealmOrUpdate writes
        // the row by its primary key.
        getRealm().beginTransaction();
        updateConversationContent(conversationModel, message);
        getRealm().copyToRealmOrUpdate(conversationModel);
        getRealm().commitTransaction();
        // Removing and re-adding the same object keeps its position, so only that row is redrawn.
        mData.remove(position);
        mData.add(position, conversationModel);
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    //收到新消息，加入到列表中
    private void receiveNewMessage(Message message) {
        // Both SDK calls here are asynchronous and independent, so the list update and the unread
        // total may complete in either order.
        RongIMClient.getInstance().getConversation(message.getConversationType(), message.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // If parsing yields null, the callback changes nothing.
                final IMConversation conversationModel = IMConversation.parseConversation(conversation);
                if (conversationModel != null) {
                    boolean isExist = false; // 该会话是否已经在会话列表中存在
                    int position = -1; // 该会话在会话列表中的位置
                    for (IMConversation conversationModel1 : mData) {
                        // Private rows match when the sender/target pair is the same in either
                        // direction, so a row from u1 to u2 also matches a conversation from u2 to
                        // u1; system and other rows match on target id alone.
                        if (Conversation.ConversationType.PRIVATE.getName().equals(conversationModel1.getConversationType())) {
                            if (conversationModel1.getFromUserId().equals(conversationModel.getFromUserId()) && conversationModel1.getTargetId().equals(conversationModel.getTargetId()) || conversationModel1.getFromUserId().equals(conversationModel.getTargetId()) && conversationModel1.getTargetId().equals(conversationModel.getFromUserId())) {
                                position = mData.indexOf(conversationModel1);
                                isExist = true;
                                break;
                            }
                        } else if (Conversation.ConversationType.SYSTEM.getName().equals(conversationModel1.getConversationType())) {
                            if (conversationModel1.getTargetId().equals(conversationModel.getTargetId())) {
                                position = mData.indexOf(conversationModel1);
                                isExist = true;
                                break;
                            }
                        } else {
                            if (conversationModel1.getTargetId().equals(conversationModel.getTargetId())) {
                                position = mData.indexOf(conversationModel1);
                                isExist = true;
                                break;
                            }
                        }
                    }

                    // Matched or not, the new model goes to the top; a matched row is removed
                    // first so it is not listed twice.
                    if (isExist && position >= 0) {
                        mData.remove(position);
                        mData.add(0, conversationModel);
                    } else {
                        mData.add(0, conversationModel);
                    }
                    if (mAdapter != null) {
                        // 通知适配器数据源已更新
                        mAdapter.notifyDataSetChanged();
                    }
                    // 保存到本地
                    getRealm().beginTransaction();
                    // Persisted after the adapter is notified, in its own transaction.
                    getRealm().copyToRealmOrUpdate(conversationModel);
                    getRealm().commitTransaction();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        // Refreshes the unread total from the SDK; a null or empty list leaves the previous total.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    filterData(conversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                KLog.e("加载最近会话失败：" + errorCode);
            }
        });
    }

}
