/*
 * Holds one chat group as a Realm-stored record that Gson can also fill from JSON, keyed by id.
 * Each public getter and setter goes through the realmGet$/realmSet$ pair for the same field. A
 * Realm proxy subclass can override that pair to read and write the database, while plain
 * instances use the fields directly. Two getters compute their result instead of returning what
 * was stored: the portrait URL is resolved against the API base URL, and the role is worked out
 * from the owning user id.
 */
package com.garrevex.im.entity;

import com.google.gson.annotations.SerializedName;
import com.garrevex.android.bean.APIClient;
import com.garrevex.im.model.cache.UserCache;

import io.realm.GroupsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Groups extends RealmObject implements Serializable, GroupsRealmProxyInterface{

    /**
     * Primary key: Realm keeps at most one stored row per id, and equals and hashCode below also
     * compare by this field.
     */
    @PrimaryKey
    private String id;
    private String name;
    /**
     * Gson reads and writes this field under the JSON key "icon".
     */
    @SerializedName("icon")
    private String portraitUri;
    private String displayName;
    private String role;
    private String userId;
    private String notice;
    private String remark;

    public Groups() {
        // A managed proxy needs its object context injected before any accessor runs; plain
        // instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Groups(String id) {
        // Same proxy check as the no-argument constructor, done before the id is stored.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    public Groups(String id, String name, String portraitUri) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$name(name);
        realmSet$portraitUri(portraitUri);
    }

	    public String getId() {
	        return realmGet$id();
	    }

	    public void setId(String id) {
	        realmSet$id(id);
	    }

	    public String getName() {
	        return realmGet$name();
	    }

	    public void setName(String name) {
	        realmSet$name(name);
	    }

	    public String getPortraitUri() {
        // A null value becomes an empty string. A value starting with "http" (which also covers
        // "https") is returned as is. Anything else is treated as a server-relative path, so
        // "/img/g1.png" becomes the API base URL followed by "/img/g1.png".
        if (realmGet$portraitUri() == null) {
            return "";
        }
        if (realmGet$portraitUri().startsWith("http")) {
            return realmGet$portraitUri();
        }
		        return APIClient.getInstance().getBaseUrl() + realmGet$portraitUri();
		    }

		    public void setPortraitUri(String portraitUri) {
		        realmSet$portraitUri(portraitUri);
		    }

		    public String getDisplayName() {
		        return realmGet$displayName();
		    }

		    public void setDisplayName(String displayName) {
		        realmSet$displayName(displayName);
		    }

		    public String getRole() {
        // Worked out on every call from userId and the cached current user id, not from the value
        // passed to setRole. It returns "0" when the two ids match and "1" otherwise.
        if (UserCache.getId().equals(realmGet$userId())) {
            return "0";
        }
		        return "1";
		    }

		    public void setRole(String role) {
		        realmSet$role(role);
		    }

		    public String getUserId() {
		        return realmGet$userId();
		    }

		    public void setUserId(String userId) {
		        realmSet$userId(userId);
		    }

		    public String getNotice() {
		        return realmGet$notice();
		    }

		    public void setNotice(String notice) {
		        realmSet$notice(notice);
		    }

		    public String getRemark() {
		        return realmGet$remark();
		    }

		    public void setRemark(String remark) {
		        realmSet$remark(remark);
		    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This compares getClass rather than using instanceof, so a managed proxy (a subclass) and
        // a plain Groups with the same id are not equal.
        if (o == null || getClass() != o.getClass()) return false;

        Groups groups = (Groups) o;

        // Identity is the id alone, and two instances whose ids are both null count as equal.
        return realmGet$id() != null ? realmGet$id().equals(groups.realmGet$id()) : groups.realmGet$id() == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and a null id hashes to 0.
        return realmGet$id() != null ? realmGet$id().hashCode() : 0;
    }

    /**
     * Field-level accessors of the proxy interface; the public getters and setters above call only
     * these.
     */
    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$notice() {
        return notice;
    }

    @Override
    public String realmGet$portraitUri() {
        return portraitUri;
    }

    @Override
    public String realmGet$remark() {
        return remark;
    }

    @Override
    public String realmGet$role() {
        return role;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$notice(String notice) {
        this.notice = notice;
    }

    @Override
    public void realmSet$portraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    @Override
    public void realmSet$role(String role) {
        this.role = role;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
