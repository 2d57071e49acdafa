package com.garrevex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gathered-news source (an RSS or WeChat account) and whether this device subscribes to it,
 * passed between screens as a Parcelable.
 */
public class GatherBanner implements Parcelable {

    private String id;

    private String name;

    private String icon;

    private String wechat;

    private String state;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getWechat() {
        return wechat;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, icon, wechat then state. The Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.wechat);
        dest.writeString(this.state);
    }

    protected GatherBanner(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.wechat = in.readString();
        this.state = in.readString();
    }

    public static final Parcelable.Creator<GatherBanner> CREATOR = new Parcelable.Creator<GatherBanner>() {
        @Override
        public GatherBanner createFromParcel(Parcel source) {
            return new GatherBanner(source);
        }

        @Override
        public GatherBanner[] newArray(int size) {
            return new GatherBanner[size];
        }
    };
}
