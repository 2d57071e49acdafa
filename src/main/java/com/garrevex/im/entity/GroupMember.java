package com.garrevex.im.entity;

import com.garrevex.android.bean.APIClient;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A member of a group, kept in Realm under the id groupId + "_" + userId.
 */
public class GroupMember extends RealmObject {

    @PrimaryKey
    private String id;
    private String groupId;
    private String name;
    private String nameSpelling;
    private String portraitUri;

    public GroupMember() {
    }

    public GroupMember(String groupId, String id, String name, String portraitUri) {
        this.groupId = groupId;
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public String getNameSpelling() {
        return nameSpelling;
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

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
