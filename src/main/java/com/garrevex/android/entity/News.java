/*
 * Defines a news item that Realm stores, keyed by id, and that Android can pass between components
 * as a Parcelable. Public getters and setters never touch fields directly but go through the
 * realmGet$ and realmSet$ accessors, whose bodies here read and write the plain fields; a Realm
 * proxy subclass can override them to use the database row instead. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order. Favourite state lives in two
 * fields, status and favourite: isFavourite reads status, and setFavourite keeps the two in step.
 */
package com.garrevex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.NewsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Implementing NewsRealmProxyInterface makes this class supply every realmGet$ and realmSet$
 * accessor itself.
 */
public class News extends RealmObject implements Parcelable, NewsRealmProxyInterface {

    private String frameTableAlias;

    /**
     * Realm's primary key, so each stored row has a distinct id; equals and hashCode also compare
     * only this value.
     */
    @PrimaryKey
    private String id;
    /**
     * 头部title
     */
    private String title;
    /**
     * 新闻简略内容
     */
    private String digest;
    /**
     * 新闻的照片url
     */
    private String image;
    /**
     * 新闻的url
     */
    private String url;
    /**
     * （富文本内容或者视频内容）
     */
    private String content;

    /**
     * A long, so it is parcelled with writeLong and readLong, unlike the string fields around it.
     */
    private long createTime;

    private String createTimeStr;

    private String sort;

    private String newskey;

    /**
     * 新闻分类，
     * 静态分类有城事新闻（cityNews），
     * 政务发布（affair），
     * 党建新闻（partyBuilding）等
     */
    private String newsType;

    private String createUser;

    private String active;
    /**
     * 页面链接
     */
    private String pageUrl;
    /**
     * 已读计数
     */
    private String readCount;

    private String videoThumbPath;

    /**
     * 判断是否收藏，自行定义值表示状态
     * 默认为0未收藏
     * 1已经收藏
     */
    private int status;

    /**
     * 新闻展示样式，0表示未知样式，1表示左右显示，2表示上下显示
     * 3表示视频
     */
    private String showStyle;

    /**
     * 允许评论，1表示允许评论
     */
    @SerializedName("allow")
    private int allowComment;

    /**
     * 收藏新闻的ID
     */
    private String collectId;

    /**
     * 是否已收藏这个新闻
     */
    private boolean favourite;

    /**
     * The injectObjectContext call runs only when the instance is a Realm proxy; for a plain new
     * News the instanceof check is false and nothing happens.
     */
    public News() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    protected News(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // First read, matching the first write of frameTableAlias in writeToParcel.
        realmSet$frameTableAlias(in.readString());
        realmSet$id(in.readString());
        realmSet$title(in.readString());
        realmSet$digest(in.readString());
        realmSet$image(in.readString());
        realmSet$url(in.readString());
        realmSet$content(in.readString());
        realmSet$createTime(in.readLong());
        realmSet$createTimeStr(in.readString());
        realmSet$sort(in.readString());
        realmSet$newskey(in.readString());
        realmSet$newsType(in.readString());
        realmSet$createUser(in.readString());
        realmSet$active(in.readString());
        realmSet$pageUrl(in.readString());
        realmSet$readCount(in.readString());
        // favourite travels as an int, 1 for true, and sits between readCount and videoThumbPath,
        // the same slot it has on the write side.
        realmSet$favourite(in.readInt() == 1);
        realmSet$videoThumbPath(in.readString());
        realmSet$showStyle(in.readString());
        realmSet$allowComment(in.readInt());
        realmSet$collectId(in.readString());
        // status is read last, after collectId, matching the final writeInt in writeToParcel.
        realmSet$status(in.readInt());
    }

    /**
     * Android's Parcelable contract requires this static CREATOR; it rebuilds a News through the
     * Parcel constructor.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * A null count becomes "0", so callers never receive null from this getter; setting null still
     * stores null.
     */
    public String getReadCount() {
        return realmGet$readCount() == null ? "0" : realmGet$readCount();
    }

    public void setReadCount(String readCount) {
        realmSet$readCount(readCount);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getFrameTableAlias() {
        return realmGet$frameTableAlias();
    }

    public void setFrameTableAlias(String frameTableAlias) {
        realmSet$frameTableAlias(frameTableAlias);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getDigest() {
        return realmGet$digest();
    }

    public void setDigest(String digest) {
        realmSet$digest(digest);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public String getCreateTimeStr() {
        return realmGet$createTimeStr();
    }

    public void setCreateTimeStr(String createTimeStr) {
        realmSet$createTimeStr(createTimeStr);
    }

    public String getSort() {
        return realmGet$sort();
    }

    public void setSort(String sort) {
        realmSet$sort(sort);
    }

    public String getNewskey() {
        return realmGet$newskey();
    }

    public void setNewskey(String newskey) {
        realmSet$newskey(newskey);
    }

    public String getNewsType() {
        return realmGet$newsType();
    }

    public void setNewsType(String newsType) {
        realmSet$newsType(newsType);
    }

    public String getCreateUser() {
        return realmGet$createUser();
    }

    public void setCreateUser(String createUser) {
        realmSet$createUser(createUser);
    }

    public String getActive() {
        return realmGet$active();
    }

    public void setActive(String active) {
        realmSet$active(active);
    }

    public String getPageUrl() {
        return realmGet$pageUrl();
    }

    public void setPageUrl(String pageUrl) {
        realmSet$pageUrl(pageUrl);
    }

    /**
     * Reads status and ignores the favourite field: status 1 gives true, while 0 or any other
     * value gives false.
     */
    public boolean isFavourite() {
        return realmGet$status() == 1;
    }

    /**
     * Writes both fields so they agree: setFavourite(true) sets favourite to true and status to 1,
     * and setFavourite(false) sets false and 0.
     */
    public void setFavourite(boolean favourite) {
        realmSet$favourite(favourite);
        realmSet$status(favourite ? 1 : 0);
    }

    public String getVideoThumbPath() {
        return realmGet$videoThumbPath();
    }

    public void setVideoThumbPath(String videoThumbPath) {
        realmSet$videoThumbPath(videoThumbPath);
    }

    public String getShowStyle() {
        return realmGet$showStyle();
    }

    public void setShowStyle(String showStyle) {
        realmSet$showStyle(showStyle);
    }

    public boolean allowUserComment() {
        return realmGet$allowComment() == 1;
    }

    public String getCollectId() {
        return realmGet$collectId();
    }

    public void setCollectId(String collectId) {
        realmSet$collectId(collectId);
    }

    /**
     * Compares ids only, so two News objects with the same id are equal even when their other
     * fields differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison means an instance of any subclass never equals a plain News, even
        // when the ids match.
        if (obj == null || getClass() != obj.getClass())
            return false;
        News news = (News) obj;

        // Two objects whose ids are both null count as equal; a null id never equals a non-null
        // one.
        return realmGet$id() != null ? realmGet$id().equals(news.realmGet$id()) : news.realmGet$id() == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating all null-id objects as equal.
        return realmGet$id() != null ? realmGet$id().hashCode() : 0;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here is the contract the Parcel constructor reads back; keep the two lists
     * identical.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$frameTableAlias());
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$title());
        dest.writeString(realmGet$digest());
        dest.writeString(realmGet$image());
        dest.writeString(realmGet$url());
        dest.writeString(realmGet$content());
        dest.writeLong(realmGet$createTime());
        dest.writeString(realmGet$createTimeStr());
        dest.writeString(realmGet$sort());
        dest.writeString(realmGet$newskey());
        dest.writeString(realmGet$newsType());
        dest.writeString(realmGet$createUser());
        dest.writeString(realmGet$active());
        dest.writeString(realmGet$pageUrl());
        dest.writeString(realmGet$readCount());
        // A boolean is written as int 1 or 0 because the constructor decodes it with readInt() ==
        // 1.
        dest.writeInt(realmGet$favourite() ? 1 : 0);
        dest.writeString(realmGet$videoThumbPath());
        dest.writeString(realmGet$showStyle());
        dest.writeInt(realmGet$allowComment());
        dest.writeString(realmGet$collectId());
        dest.writeInt(realmGet$status());
    }

    /**
     * The realmGet$ accessors from here on just return their field; all public getters go through
     * them.
     */
    @Override
    public String realmGet$active() {
        return active;
    }

    @Override
    public int realmGet$allowComment() {
        return allowComment;
    }

    @Override
    public String realmGet$collectId() {
        return collectId;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$createTimeStr() {
        return createTimeStr;
    }

    @Override
    public String realmGet$createUser() {
        return createUser;
    }

    @Override
    public String realmGet$digest() {
        return digest;
    }

    @Override
    public boolean realmGet$favourite() {
        return favourite;
    }

    @Override
    public String realmGet$frameTableAlias() {
        return frameTableAlias;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$newsType() {
        return newsType;
    }

    @Override
    public String realmGet$newskey() {
        return newskey;
    }

    @Override
    public String realmGet$pageUrl() {
        return pageUrl;
    }

    @Override
    public String realmGet$readCount() {
        return readCount;
    }

    @Override
    public String realmGet$showStyle() {
        return showStyle;
    }

    @Override
    public String realmGet$sort() {
        return sort;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$videoThumbPath() {
        return videoThumbPath;
    }

    /**
     * The realmSet$ accessors from here on assign their field directly with no checks or
     * conversions.
     */
    @Override
    public void realmSet$active(String active) {
        this.active = active;
    }

    @Override
    public void realmSet$allowComment(int allowComment) {
        this.allowComment = allowComment;
    }

    @Override
    public void realmSet$collectId(String collectId) {
        this.collectId = collectId;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$createTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    @Override
    public void realmSet$createUser(String createUser) {
        this.createUser = createUser;
    }

    @Override
    public void realmSet$digest(String digest) {
        this.digest = digest;
    }

    /**
     * Sets only favourite; unlike setFavourite it leaves status alone, so isFavourite can disagree
     * with this field afterwards.
     */
    @Override
    public void realmSet$favourite(boolean favourite) {
        this.favourite = favourite;
    }

    @Override
    public void realmSet$frameTableAlias(String frameTableAlias) {
        this.frameTableAlias = frameTableAlias;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$newsType(String newsType) {
        this.newsType = newsType;
    }

    @Override
    public void realmSet$newskey(String newskey) {
        this.newskey = newskey;
    }

    @Override
    public void realmSet$pageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @Override
    public void realmSet$readCount(String readCount) {
        this.readCount = readCount;
    }

    @Override
    public void realmSet$showStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    @Override
    public void realmSet$sort(String sort) {
        this.sort = sort;
    }

    /**
     * Sets only status, which alone decides isFavourite; favourite is left unchanged.
     */
    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$videoThumbPath(String videoThumbPath) {
        this.videoThumbPath = videoThumbPath;
    }
}
