/*
 * Supplies EventBus with a prebuilt table of subscriber classes, each mapped to its handler method
 * names and the event type each one takes. EventBus can then look up handlers without scanning
 * each class by reflection. A static initializer fills the map once through putIndex when the
 * class is loaded. After that the map is only read, by getSubscriberInfo, which EventBus calls
 * with each class it inspects while registering a subscriber.
 */
package com.melsanor.icity.index;

import com.garrevex.android.event.BusEvent;
import com.garrevex.im.entity.IMEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus uses this index only if an instance is handed to its builder with addIndex before the
 * bus is built; an index added later has no effect on a bus that already exists.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class. It is written only by putIndex during static
     * initialization and read afterwards, so the JVM's class-init ordering makes the filled map
     * visible to every reader without locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // In each entry, the true argument is shouldCheckSuperclass. After this class's handlers
        // are collected, EventBus moves on to the superclass and queries this index again, so
        // inherited handlers are found through the parent's own entry. Each handler string must
        // match a method declared on that exact class whose single parameter is the given event
        // type. EventBus resolves it by name and parameter type, so renaming a handler or changing
        // its parameter means editing its string here too.
        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.fragment.IMContactsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateRedDotEvent", IMEvent.UpdateRedDotEvent.class),
            new SubscriberMethodInfo("onUpdateFriendEvent", IMEvent.UpdateFriendEvent.class),
            new SubscriberMethodInfo("onFetchCompleteEvent", IMEvent.FetchCompleteEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.news.NewsSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickHistoryNewsEvent", BusEvent.ClickHistoryNewsEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.fragment.IMOfficeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateFlowListEvent", BusEvent.UpdateFlowListEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.userCenter.SettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateUserInfo", BusEvent.UpdateUserInfo.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBusEvent", BusEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.UserFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateUserInfo", BusEvent.UpdateUserInfo.class),
            new SubscriberMethodInfo("onShopVerificationEvent", BusEvent.ShopVerificationEvent.class),
            new SubscriberMethodInfo("onRefreshNotificationsEvent", BusEvent.RefreshNotificationsEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.CityNewsPlaceHolderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadMoreNewsPlaceHolderEvent", BusEvent.LoadMoreNewsPlaceHolderEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.RssTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshRssNewsEvent", BusEvent.RefreshRssNewsEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.rss.RssSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshRssDataEvent", BusEvent.RefreshRssGatherEvent.class),
        }));

        // The five-argument form sets thread mode, priority and sticky. POSTING runs the handler
        // on whatever thread called post, and priority 0 is the default. Sticky true means that at
        // registration the fragment is also handed the most recent RefreshNewsContentEvent posted
        // with postSticky, if one is still held. The two-argument entries default to POSTING,
        // priority 0 and not sticky.
        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.newsPaper.NewsPaperContentLayoutFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshNewsContentEvent", BusEvent.RefreshNewsContentEvent.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.ShopBusinessTypeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUploadPicEvent", BusEvent.UploadPicEvent.class),
        }));

        // BaseActivity takes the broad BaseActivity handlers, including one for BusEvent itself.
        // Because shouldCheckSuperclass is true, a listed subclass gets these five on top of its
        // own when EventBus walks up to BaseActivity. For a class with no entry of its own, the
        // reflection fallback likewise reaches this entry once it steps up to BaseActivity.
        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBusEvent", BusEvent.class),
            new SubscriberMethodInfo("onCustomApiEvent", BusEvent.CustomApi.class),
            new SubscriberMethodInfo("onShowLoadingEvent", BusEvent.ShowLoadingEvent.class),
            new SubscriberMethodInfo("onShowStatusEvent", BusEvent.ShowStatusEvent.class),
            new SubscriberMethodInfo("onFetchUserInfoEvent", BusEvent.FetchUserInfoEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.newsPaper.ScanNewsPaperActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelectNewsPaperEvent", BusEvent.SelectNewsPaperEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.activity.AddFriendActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQrScanEvent", BusEvent.QrScanEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.newsPaper.NewsPaperContentTableFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshNewsTableEvent", BusEvent.RefreshNewsTableEvent.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.activity.IMLauncherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchChatHistoryCompleteEvent", IMEvent.FetchChatHistoryCompleteEvent.class),
            new SubscriberMethodInfo("onRefreshConversationsEvent", IMEvent.RefreshConversationsEvent.class),
            new SubscriberMethodInfo("onReselectTabEvent", BusEvent.ReselectIMTabEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.FirstCityNewTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadMoreNewsPlaceHolderDoneEvent", BusEvent.LoadMoreNewsPlaceHolderDoneEvent.class),
        }));

        // ThreadMode.MAIN delivers on the Android main thread. If the event is posted from a
        // background thread, the call is queued to the main looper instead of running inline. That
        // lets the handler touch views.
        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.ShopDetailBottomTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddGoodsEvent", BusEvent.AddGoodsEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.activity.SessionInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("on", IMEvent.UpdateGroupMemeberEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSeclectTabEvent", BusEvent.SelectTabEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.shop.EditShopActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationResultEvent", BusEvent.LocationResultEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.NewsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQrScanEvent", BusEvent.QrScanEvent.class),
            new SubscriberMethodInfo("onFastScrollToNewsTopEvent", BusEvent.FastScrollToNewsTopEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.activity.UserInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeInfoForUserInfoEvent", IMEvent.ChangeInfoForUserInfoEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.fragment.RssFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshRssDataEvent", BusEvent.RefreshRssGatherEvent.class),
            new SubscriberMethodInfo("onRefreshRssDoneEvent", BusEvent.RefreshRssDoneEvent.class),
            new SubscriberMethodInfo("onUpdateUserInfo", BusEvent.UpdateUserInfo.class),
        }));

        // For example, a lookup of SessionActivity.class returns five handlers. The first,
        // onUpdateCurrentSessionEvent, runs on the main thread, and the other four run on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.activity.SessionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateCurrentSessionEvent", IMEvent.UpdateCurrentSessionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshCurrentSessionEvent", IMEvent.RefreshCurrentSessionEvent.class),
            new SubscriberMethodInfo("onUpdateCurrentSessionNameEvent", IMEvent.UpdateCurrentSessionNameEvent.class),
            new SubscriberMethodInfo("onCloseCurrentSessionEvent", IMEvent.CloseCurrentSessionEvent.class),
            new SubscriberMethodInfo("onSyncHistoryMessage", IMEvent.SyncChatHistoryMessageEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrevex.android.ui.activity.BaseWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNavigateBackOrDismissEvent", BusEvent.NavigateBackOrDismissEvent.class),
            new SubscriberMethodInfo("onDownloadEvent", BusEvent.DownloadEvent.class),
        }));

        // Sticky delivery here means a fragment created after chat history has loaded still
        // receives the last FetchChatHistoryCompleteEvent posted with postSticky as soon as it
        // registers.
        putIndex(new SimpleSubscriberInfo(com.garrevex.im.ui.fragment.RecentMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchChatHistoryCompleteEvent", IMEvent.FetchChatHistoryCompleteEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onUpdateConversationsEvent", IMEvent.UpdateConversationsEvent.class),
        }));

    }

    /**
     * The key comes from the info's own subscriber class. A second entry for the same class would
     * silently replace the first, so each class must appear only once in the initializer.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus for each class in a subscriber's hierarchy during register. The match is
     * by exact Class, not by assignability. A subclass that is not listed, such as an anonymous or
     * new subclass of a listed fragment, gets null even when its parent is listed.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
