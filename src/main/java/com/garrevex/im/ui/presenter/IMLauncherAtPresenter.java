/*
 * Fetches the user's chat list, sums the unread counts, writes the conversations into the default
 * Realm and updates the launcher's message-count badge. Whatever the outcome, a sticky
 * FetchChatHistoryCompleteEvent is posted so its waiting listeners are released.
 */
package com.garrevex.im.ui.presenter;

import android.view.View;
import android.widget.TextView;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.IMConversation;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.ui.view.ILauncherAtView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.realm.Realm;

import java.util.List;

/**
 * Presenter of the IM launcher: loads the recent conversations, keeps them in Realm (where the
 * share screen lists them) and shows their unread total on the message tab.
 */
public class IMLauncherAtPresenter extends BasePresenter<ILauncherAtView> {

    public IMLauncherAtPresenter(BaseMVPActivity activity) {
        super(activity);
    }

    public void getRecentMessages() {
        // Bound to the activity's lifecycle: at DESTROY the stream ends, so success and dealError
        // are not called after that.
        APIClient.getInstance().getImService().getUserChatList()
                .compose(RxUtils.<BaseDataDTO<List<IMConversation>>>networkRequest())
                .compose(mContext.<BaseDataDTO<List<IMConversation>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<IMConversation>>>() {
                    @Override
                    public void success(BaseDataDTO<List<IMConversation>> dto) {
                        List<IMConversation> conversations = dto.getData();
                        // A failed or empty response skips the save and the badge but still posts
                        // the event below.
                        if (dto.isSuccess() && conversations != null) {
                            int unread = 0;
                            for (IMConversation conversation : conversations) {
                                // Example: counts 2, 0 and 5 give 7; all zero gives 0 and hides
                                // the badge.
                                unread += conversation.getUnreadMessageCount();
                            }
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            // Inserts new conversations and overwrites stored ones with the same
                            // primary key, in one write transaction.
                            realm.copyToRealmOrUpdate(conversations);
                            realm.commitTransaction();
                            // Closed at once; this Realm instance is only needed for the write.
                            realm.close();
                            // The view is held weakly and detached on destroy, so it may already
                            // be gone.
                            if (getView() != null) {
                                TextView tvCount = getView().getTvMessageCount();
                                tvCount.setText(String.valueOf(unread));
                                tvCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                        // The launcher's loading dialog and the message list wait for this.
                        BusProvider.getInstance().postSticky(new IMEvent.FetchChatHistoryCompleteEvent());
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        // Posted after the default error handling so waiters are released on
                        // failure too.
                        BusProvider.getInstance().postSticky(new IMEvent.FetchChatHistoryCompleteEvent());
                    }
                });
    }
}
