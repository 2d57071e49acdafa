/*
 * Carries one meeting across a Parcel to another screen. writeToParcel writes all eight string
 * fields, the Parcel constructor reads them back, and CREATOR is the hook Android uses to rebuild
 * the object.
 */
package com.garrevex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A meeting of the office part, passed to the check-in screen as a Parcelable. status is "0"
 * until the user has signed in, then "1" with signinTimeStr set.
 */
public class Meeting implements Parcelable {

    private String id;

    private String title;

    private String meetingDate;

    private String place;

    private String remark;

    private String summary;

    private String status;

    private String signinTimeStr;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public String getPlace() {
        return place;
    }

    public String getRemark() {
        return remark;
    }

    public String getSummary() {
        return summary;
    }

    public String getStatus() {
        return status;
    }

    public String getSigninTimeStr() {
        return signinTimeStr;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order. The Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs a write here and a read at the same position in the constructor. If
        // the two orders differ, every later value lands in the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.meetingDate);
        dest.writeString(this.place);
        dest.writeString(this.remark);
        dest.writeString(this.summary);
        dest.writeString(this.status);
        dest.writeString(this.signinTimeStr);
    }

    /**
     * readString gives back null wherever null was written, so absent fields stay null after the
     * copy.
     */
    protected Meeting(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.meetingDate = in.readString();
        this.place = in.readString();
        this.remark = in.readString();
        this.summary = in.readString();
        this.status = in.readString();
        this.signinTimeStr = in.readString();
    }

    /**
     * Android looks up this field by its name, CREATOR, so it must stay public, static and spelled
     * exactly this way.
     */
    public static final Parcelable.Creator<Meeting> CREATOR = new Parcelable.Creator<Meeting>() {
        @Override
        public Meeting createFromParcel(Parcel source) {
            return new Meeting(source);
        }

        @Override
        public Meeting[] newArray(int size) {
            return new Meeting[size];
        }
    };
}
