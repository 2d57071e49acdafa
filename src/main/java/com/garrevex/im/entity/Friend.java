package com.garrevex.im.entity;

import com.garrevex.android.bean.APIClient;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A contact of the user, kept in Realm. type is "department" for a colleague and "friend" for a
 * friend; nameSpelling is the name in pinyin, which sorts and indexes the contact lists. Equality
 * and hash use only the id.
 */
public class Friend extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private String portraitUri;
    private String nameSpelling;
    private String phoneNumber;
    private String department;
    private String orgName;
    private String type;

    public Friend() {
    }

    public Friend(String id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "" when there is none; a value starting with "http" as it is; a path after the base URL.
     */
    public String getPortraitUri() {
        if (portraitUri == null) {
            return "";
        }
        if (portraitUri.startsWith("http")) {
            return portraitUri;
        }
        return APIClient.getInstance().getBaseUrl() + portraitUri;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDepartment() {
        return department;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Friend friend = (Friend) o;
        return id != null ? id.equals(friend.id) : friend.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
