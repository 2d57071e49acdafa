// Stand-in for RongCloud IMLib's RongIMClient (an IM cloud that cannot be had): conversations, drafts and unread counts kept in memory;
// deliver() is the cloud's side, through which the app's backend (here its stand-in) pushes a message to the connected user.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one process-wide client whose conversations, drafts and unread counts live in memory under
 * its own lock; connect only parses the token, and deliver() records a message for the connected
 * user before handing it to the listener on a single daemon thread.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final ExecutorService RECEIVER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-receive");
        t.setDaemon(true);
        return t;
    });
    private static volatile String sUserId;
    private static volatile OnReceiveMessageListener sListener;
    private static int sMessageId;

    private final List<Conversation> conversations = new ArrayList<>();
    private final Map<String, String> drafts = new HashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Tokens are issued by the backend as "userId:secret"; anything else is refused. */
    public static void connect(String token, ConnectCallback callback) {
        // Runs the callback at once on the caller's thread; RongCloud's connect works over the
        // network and calls back later.
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0 || colon == token.length() - 1) {
            callback.onTokenIncorrect();
        } else {
            sUserId = token.substring(0, colon);
            callback.onSuccess(sUserId);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sListener = listener;
    }

    /**
     * The cloud's side: a message sent to the user reaches this client, on its receive thread, when it is connected as
     * that user; its conversation gets it as the latest message and one more unread.
     */
    public static void deliver(String userId, final Message message) {
        if (!userId.equals(sUserId)) {
            return;
        }
        synchronized (INSTANCE) {
            message.setMessageId(++sMessageId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.SENT);
            message.setReceivedTime(System.currentTimeMillis());
            Conversation conversation = INSTANCE.find(message.getConversationType(), message.getTargetId());
            if (conversation == null) {
                conversation = new Conversation(message.getConversationType(), message.getTargetId());
                INSTANCE.conversations.add(conversation);
            }
            conversation.setLatestMessage(message);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        RECEIVER.execute(() -> {
            OnReceiveMessageListener listener = sListener;
            if (listener != null) {
                // The left count is always 0 here; RongCloud passes how many messages of the
                // received batch remain.
                listener.onReceived(message, 0);
            }
        });
    }

    public synchronized void getConversationList(ResultCallback<List<Conversation>> callback) {
        // Callbacks here run synchronously inside the lock, before the call returns; in RongCloud
        // they arrive asynchronously.
        callback.onSuccess(new ArrayList<>(conversations));
    }

    public synchronized void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation = find(type, targetId);
        if (conversation == null) {
            callback.onError(ErrorCode.CONVERSATION_NOT_FOUND);
        } else {
            callback.onSuccess(conversation);
        }
    }

    public synchronized void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = false;
        for (Iterator<Conversation> it = conversations.iterator(); it.hasNext(); ) {
            Conversation c = it.next();
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                it.remove();
                removed = true;
            }
        }
        callback.onSuccess(removed);
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId);
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
    }

    public synchronized void getTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<String> callback) {
        callback.onSuccess(drafts.get(type.getName() + ":" + targetId));
    }

    public synchronized void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content) {
        drafts.put(type.getName() + ":" + targetId, content);
    }

    public synchronized void clearTextMessageDraft(Conversation.ConversationType type, String targetId) {
        drafts.remove(type.getName() + ":" + targetId);
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return null;
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        CONVERSATION_NOT_FOUND("conversation not found");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
