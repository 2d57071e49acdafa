/*
 * Connects the current user to the RongIM server in a background IntentService when it receives
 * the connect action, using the token from UserCache. Before connecting, it sets up a static
 * notification helper and a receive listener. The listener fans each incoming message out as two
 * bus events and a tray notification. Connection happens only when running in the app's main
 * process, and the connect callbacks only log their outcome.
 */
package com.garrevex.im.ui;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrevex.android.event.BusProvider;
import com.garrevex.im.IMApp;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.util.IMNotificationHelper;
import com.garrevex.im.util.UIUtils;
import com.socks.library.KLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class IMConnectRongService extends IntentService {
    /**
     * The only action onHandleIntent acts on; an intent with any other action does nothing.
     */
    public static final String ACTION_CONNECT_RONG = "com.melsanor.icity.connect.rong";
    /**
     * The tray helper of the current connection; SessionActivity tells it which chat is on screen.
     */
    public static IMNotificationHelper notificationHelper;


    public IMConnectRongService() {
        super("imService");
    }

    public IMConnectRongService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (ACTION_CONNECT_RONG.equals(intent.getAction())) {
            // The token comes from the local user cache, not from the intent, so the intent only
            // needs to carry the action.
            String token = UserCache.getToken();
            connect(token);
        }
    }

    /**
     * <p>连接融云服务器，仅在主进程中执行。</p>
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void connect(String token) {
        // A null or empty token is logged and no listener or connection is set up.
        if (TextUtils.isEmpty(token)) {
            KLog.e("token is null");
            return;
        }

        // Continues only when the current process name equals the package name, which on Android
        // is the default main process, so a secondary process never registers listeners or
        // connects.
        if (UIUtils.getContext().getApplicationInfo().packageName.equals(IMApp.getCurProcessName(UIUtils.getContext()))) {

            // A received message goes to the open chat, the conversation list and the tray.
            notificationHelper = new IMNotificationHelper(getApplicationContext());
            // The listener is registered before connect is called.
            RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int left) {
                    BusProvider.getInstance().post(new IMEvent.UpdateCurrentSessionEvent().addResult(message));
                    BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent().addResult(message));
                    // The listener reads the static field when each message arrives, so it uses
                    // whichever helper the latest connect stored.
                    notificationHelper.push(message);
                    return true;
                }
            });

            // None of the three callbacks retries or reports back; a bad token or error only
            // reaches the log.
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    KLog.e("--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    KLog.d("--onSuccess---" + userid);
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    KLog.e("--onError" + errorCode);
                }
            });
        }

    }

}
