/*
 * Pairs an image url with its content text and makes the pair Parcelable. writeToParcel and the
 * Parcel constructor must handle the two strings in the same order, url then content.
 */
package com.garrevex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoEn implements Parcelable {

    private String url;
    private String content;

    public PhotoEn(){}

    /**
     * The parameter named uri is stored in the url field.
     */
    public PhotoEn(String uri, String content){
        this.url = uri;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PhotoEn{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes url first and then content; the Parcel constructor reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.content);
    }

    /**
     * Reading in the wrong order would swap url and content, since both are strings and nothing
     * tags them.
     */
    protected PhotoEn(Parcel in) {
        this.url = in.readString();
        this.content = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild PhotoEn objects from a Parcel and to size typed
     * arrays.
     */
    public static final Parcelable.Creator<PhotoEn> CREATOR = new Parcelable.Creator<PhotoEn>() {
        @Override
        public PhotoEn createFromParcel(Parcel source) {
            return new PhotoEn(source);
        }

        @Override
        public PhotoEn[] newArray(int size) {
            return new PhotoEn[size];
        }
    };
}
