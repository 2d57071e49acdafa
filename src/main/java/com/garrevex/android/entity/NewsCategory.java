package com.garrevex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news tab: typeKey, id and showStyle select its news list. Passed to the tab fragments as a
 * Parcelable.
 */
public class NewsCategory implements Parcelable {

    private String id;

    private String name;

    private String typeKey;

    private String showStyle;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getShowStyle() {
        return showStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, typeKey then showStyle. The Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.typeKey);
        dest.writeString(this.showStyle);
    }

    protected NewsCategory(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.typeKey = in.readString();
        this.showStyle = in.readString();
    }

    public static final Parcelable.Creator<NewsCategory> CREATOR = new Parcelable.Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel source) {
            return new NewsCategory(source);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };
}
