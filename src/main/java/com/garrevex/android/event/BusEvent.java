/*
 * Event payload classes for the app's EventBus, grouped as static nested types so that each event
 * is its own class. EventBus delivers an event to the subscribers of its class, so the empty types
 * carry meaning by their type alone. The others carry data in fields, mostly public, that their
 * constructors set. Constructors store the references they get without copying, so a list or
 * object passed in stays shared with whoever posted it.
 */
package com.garrevex.android.event;

import com.garrevex.android.entity.Goods;
import com.garrevex.android.entity.NewsPaper_Content;
import com.garrevex.android.entity.NewsPaper_Table;

import java.util.List;

public class BusEvent {
    /**
     * Empty marker type; posting an instance carries no data.
     */
    public static class CustomApi {
    }

    public static class SelectTabEvent {
        /**
         * Index of the tab to select; this class does no range check on it.
         */
        public int tabPosition;

        public SelectTabEvent(int tabPosition) {
            this.tabPosition = tabPosition;
        }
    }

    public static class FastScrollToNewsTopEvent {
    }

    /**
     * Has no constructor, so both fields start null and must be set directly after creation.
     */
    public static class UpdateUserInfo {
        public String nickname;
        public String idcard;
    }

    public static class UploadPicEvent {
        public String filePath;

        public UploadPicEvent(String filePath) {
            this.filePath = filePath;
        }
    }

    public static class WeatherInfoChange {
    }

    public static class LoadMoreNewsPlaceHolderEvent {

    }

    public static class LoadMoreNewsPlaceHolderDoneEvent {
    }

    /**
     * The only event here that hides its field behind a getter and setter; the setter lets a
     * receiver replace the goods on the shared instance.
     */
    public static class AddGoodsEvent {
        private Goods goods;

        public AddGoodsEvent(Goods goods) {
            this.goods = goods;
        }

        public Goods getGoods() {
            return goods;
        }

        public void setGoods(Goods goods) {
            this.goods = goods;
        }
    }

    public static class ShopVerificationEvent {
        public boolean verification;

        public ShopVerificationEvent(boolean verification) {
            this.verification = verification;
        }
    }

    public static class QrScanEvent {
        /**
         * Kind of scan result as an int code; no values for it are defined in this class.
         */
        public int resultType;
        public String result;

        public QrScanEvent(int resultType, String result) {
            this.resultType = resultType;
            this.result = result;
        }
    }

    public static class LocationResultEvent {
        public String address;
        public double longitude;
        public double latitude;

        /**
         * Arguments run address, then longitude, then latitude; swapping the two doubles still
         * compiles but mixes up the coordinates.
         */
        public LocationResultEvent(String address, double longitude, double latitude) {
            this.address = address;
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }

    public static class UpdateFlowListEvent {
    }

    public static class ShowLoadingEvent {
        public boolean show;

        public ShowLoadingEvent(boolean show) {
            this.show = show;
        }
    }

    public static class ShowStatusEvent {
        public boolean success;
        public String msg;

        public ShowStatusEvent(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }
    }

    public static class NavigateBackOrDismissEvent {
        /**
         * Free-form string; no values for it are defined here.
         */
        public String type;

        public NavigateBackOrDismissEvent(String type) {
            this.type = type;
        }
    }

    public static class DownloadEvent {
        public String downLink;

        public DownloadEvent(String downLink) {
            this.downLink = downLink;
        }
    }

    public static class RefreshNotificationsEvent {
    }

    public static class FetchUserInfoEvent {
    }

    public static class ReselectIMTabEvent {
        public int tabPosition;

        public ReselectIMTabEvent(int tabPosition) {
            this.tabPosition = tabPosition;
        }
    }

    public static class RefreshRssGatherEvent {
    }

    public static class RefreshRssNewsEvent {
    }

    public static class RefreshRssDoneEvent {
    }

    public static class ClickHistoryNewsEvent {
        public String content;

        public ClickHistoryNewsEvent(String content) {
            this.content = content;
        }
    }

    public static class SelectNewsPaperEvent {
        /**
         * Three unchecked strings, passed in the order url, node name, date.
         */
        public String newUrl;
        public String nodeName;
        public String newsDate;

        public SelectNewsPaperEvent(String newUrl, String nodeName, String newsDate) {
            this.newUrl = newUrl;
            this.nodeName = nodeName;
            this.newsDate = newsDate;
        }
    }

    public static class RefreshNewsTableEvent {
        /**
         * Holds the sender's list itself, so later changes made by either side are seen by both.
         */
        public List<NewsPaper_Table> data;

        public RefreshNewsTableEvent(List<NewsPaper_Table> data) {
            this.data = data;
        }
    }

    public static class RefreshNewsContentEvent {
        /**
         * The same sharing as RefreshNewsTableEvent.data applies here.
         */
        public List<NewsPaper_Content> data;

        public RefreshNewsContentEvent(List<NewsPaper_Content> data) {
            this.data = data;
        }
    }
}
