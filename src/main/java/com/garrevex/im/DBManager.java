/*
 * Keeps IM data (friends, groups and group members) in the default Realm behind a lazily created
 * singleton. getRealm opens one shared Realm instance on demand, and most methods close it in a
 * finally block through closeRealm, so the next call opens it again. Methods that return Realm
 * data after closing copy it out with copyFromRealm first. Group members are stored under the
 * composite id groupId_userId, built by saveOrUpdateGroupMembers and by
 * deleteGroupMembers(groupId, userIds), which is why lookups by plain user id match on a suffix.
 * An in-memory UserInfo map keyed by user id holds avatars generated by the getPortrait helpers
 * and is cleared per id when a friend is saved.
 */
package com.garrevex.im;

import android.net.Uri;
import android.text.TextUtils;

import com.garrevex.android.event.BusProvider;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.GroupMember;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.util.RongGenerate;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class DBManager {
    private static DBManager mInstance;
    /**
     * The shared instance is null after closeRealm and is reopened by the next getRealm call.
     */
    private Realm realm;

    /**
     * Filled by the getPortrait helpers with generated avatars. An entry is removed when
     * saveOrUpdateFriend writes that id or when getPortrait finds its portrait empty.
     */
    private LinkedHashMap<String, UserInfo> mUserInfoCache = new LinkedHashMap<>();

    public static DBManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each constructing one.
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null)
                    mInstance = new DBManager();
            }
        }
        return mInstance;
    }

    public Realm getRealm() {
        // Reopens after closeRealm, so callers never receive the closed instance.
        if (realm == null) {
            realm = Realm.getDefaultInstance();

        }
        return realm;
    }

    public void closeRealm() {
        if (realm != null) {
            realm.close();
            // Clearing the field is what makes getRealm open a fresh instance instead of handing
            // out the closed one.
            realm = null;
        }
    }

    /**
     * Lookup order is the cache, then a Friend with this id, then the first GroupMember whose
     * stored id (groupId_userId) ends with "_" and it. Returns null for an empty id or no match.
     * This method leaves the Realm open.
     */
    public UserInfo getUserInfo(String userId) {
        if (TextUtils.isEmpty(userId))
            return null;

        if (mUserInfoCache != null) {
            UserInfo result = mUserInfoCache.get(userId);
            if (result != null)
                return result;
        }

        // The Friend read here stays managed by the open Realm, so its fields are read before
        // anything closes it.
        Friend friend = getFriendById(userId, getRealm());
        if (friend != null) {
            // 名字
            String name = friend.getName();

            return new UserInfo(friend.getId(), name, Uri.parse(friend.getPortraitUri()));

        } else {
            // Matches composite member ids by suffix: userId "42" matches "g1_42" and "g7_42" but
            // not "g1_142". The returned UserInfo carries the composite id, e.g. "g1_42", not
            // "42".
            RealmResults<GroupMember> result = getRealm().where(GroupMember.class).endsWith("id", "_" + userId).findAll();
            // The first match in query order wins when the user is in several groups.
            List<GroupMember> query = result.subList(0, result.size());
            if (query.size() > 0) {
                GroupMember groupMember = query.get(0);
                return new UserInfo(groupMember.getId(), groupMember.getName(), Uri.parse(groupMember.getPortraitUri()));
            }

            return null;
        }
    }

    public void deleteAllUserInfo() {
        try {
            // All three tables are cleared inside one transaction, so either all of them are
            // emptied or the commit is not reached.
            getRealm().beginTransaction();
            getRealm().delete(Friend.class);
            getRealm().delete(GroupMember.class);
            getRealm().delete(Groups.class);
            getRealm().commitTransaction();
        } finally {
            //关闭数据库
            closeRealm();
        }
    }

    public boolean isMyFriend(String userId) {
        // getFriendById leaves the Realm open here; only the null check is used, so nothing
        // managed escapes.
        return getFriendById(userId, getRealm()) != null;
    }

    public boolean isMe(String userId) {
        return UserCache.getId().equalsIgnoreCase(userId);
    }

    public boolean isInThisGroup(String groupId) {
        // getGroupsById closes the Realm before this returns.
        return getGroupsById(groupId) != null;
    }

    /**
     * copyToRealmOrUpdate inserts new rows and overwrites existing ones with the same primary key.
     */
    public synchronized void saveOrUpdateFriend(List<Friend> friends) {
        try {
            getRealm().beginTransaction();
            getRealm().copyToRealmOrUpdate(friends);
            getRealm().commitTransaction();
        } finally {
            //关闭数据库
            closeRealm();
        }
    }

    public synchronized void saveOrUpdateFriend(Friend friend) {
        if (null == friend) return;
        try {
            getRealm().beginTransaction();
            getRealm().copyToRealmOrUpdate(friend);
            getRealm().commitTransaction();
        } finally {
            //关闭数据库
            closeRealm();
        }
        // The cached entry for this id is dropped after the write, so the next getPortrait call
        // rebuilds it.
        if (mUserInfoCache != null && mUserInfoCache.containsKey(friend.getId()))
            mUserInfoCache.remove(friend.getId());
    }

    /**
     * 根据好友id获取好友
     */
    public Friend getFriendById(String id, Realm realm) {
        if (TextUtils.isEmpty(id))
            return null;

        // The result is a managed object tied to the given Realm and is only readable while that
        // Realm stays open; callers that close it must read the fields first.
        Friend friend = realm.where(Friend.class).equalTo("id", id).findFirst();
        if (friend != null)
            return friend;
        return null;
    }

    public synchronized void deleteFriendById(String id) {
        try {
            getRealm().beginTransaction();
            // The lookup runs inside the write transaction, so the find and the delete happen in
            // the same write.
            Friend friend = getRealm().where(Friend.class).equalTo("id", id).findFirst();
            if (friend != null)
                friend.deleteFromRealm();
            getRealm().commitTransaction();
        } finally {
            closeRealm();
        }
    }

    public synchronized void saveOrUpdateGroup(Groups groups) {
        if (groups != null) {
            // A group without a portrait gets one generated from its name and id before it is
            // stored, so the row is not saved with an empty portrait.
            if (TextUtils.isEmpty(groups.getPortraitUri())) {
                groups.setPortraitUri(RongGenerate.generateDefaultAvatar(groups.getName(), groups.getId()));
            }

            try {
                getRealm().beginTransaction();
                getRealm().copyToRealmOrUpdate(groups);
                getRealm().commitTransaction();
            } finally {
                closeRealm();
            }
        }
    }

    public synchronized void deleteGroup(Groups groups) {
        try {
            getRealm().beginTransaction();
            Groups group = getRealm().where(Groups.class).equalTo("id", groups.getId()).findFirst();
            if (group != null)
                group.deleteFromRealm();
            getRealm().commitTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * Returns null for an empty id or when no group matches. The Realm is closed before returning,
     * so the group returned is an unmanaged copy.
     */
    public synchronized Groups getGroupsById(String id) {
        if (!TextUtils.isEmpty(id)) {
            Groups groups = null;
            try {
                // The copy has to be taken inside try, before finally closes the Realm; a managed
                // object cannot be read after its Realm is closed.
                groups = getRealm().where(Groups.class).equalTo("id", id).findFirst();
                if (groups != null)
                    groups = getRealm().copyFromRealm(groups);

            } finally {
                closeRealm();
            }
            if (groups != null)
                return groups;
        }
        return null;
    }

    private synchronized void saveGroups(List<Groups> groups) {
        // An empty list returns without opening a transaction.
        if (groups.size() > 0) {
            try {
                getRealm().beginTransaction();
                getRealm().copyToRealmOrUpdate(groups);
                getRealm().commitTransaction();
            } finally {
                closeRealm();
            }
        }
    }

    public synchronized void deleteGroupsById(String id) {
        try {
            // The lookup runs outside the transaction, and a transaction is only opened when a row
            // exists.
            Groups groups = getRealm().where(Groups.class).equalTo("id", id).findFirst();
            if (groups != null) {
                getRealm().beginTransaction();
                groups.deleteFromRealm();
                getRealm().commitTransaction();
            }
        } finally {
            closeRealm();
        }
    }

    public void saveOrUpdateGroupMember(GroupMember groupMember) {
        try {
            getRealm().beginTransaction();
            // Unlike saveOrUpdateGroupMembers, this does not rewrite the id, so the member is
            // stored under whatever id the caller set.
            getRealm().copyToRealmOrUpdate(groupMember);
            getRealm().commitTransaction();
        } finally {
            closeRealm();
        }
    }

    public synchronized void updateGroupMemberPortraitUri(final String userId, final String portraitUri) {
        if (TextUtils.isEmpty(portraitUri))
            return;

        try {
            // executeTransaction commits when execute returns and cancels the transaction if it
            // throws.
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Matches the stored id exactly, so userId must be in the stored form, e.g.
                    // "g1_42" for rows written by saveOrUpdateGroupMembers.
                    GroupMember groupMember = realm.where(GroupMember.class).equalTo("id", userId).findFirst();
                    if (groupMember != null)
                        groupMember.setPortraitUri(portraitUri);
                }
            });
        } finally {
            closeRealm();
        }
    }

    public synchronized List<GroupMember> getGroupMembers(String groupId) {
        try {
            RealmResults<GroupMember> results = getRealm().where(GroupMember.class).equalTo("groupId", groupId).findAll();
            // Copies out before the finally closes the Realm; yields an empty list when no member
            // has this groupId.
            List<GroupMember> members = getRealm().copyFromRealm(results);
            return members;
        } finally {
            closeRealm();
        }
    }

    /**
     * @param userId 此处的id为 groupId_userId
     */
    private synchronized List<GroupMember> getGroupMembersWithUserId(String userId) {
        if (TextUtils.isEmpty(userId))
            return null;
        try {
            // The id is matched exactly, so it must already be the composite groupId_userId form.
            RealmResults<GroupMember> results = getRealm().where(GroupMember.class).equalTo("id", userId).findAll();
            List<GroupMember> members = getRealm().copyFromRealm(results);
            return members;
        } finally {
            closeRealm();
        }
    }

    public void saveOrUpdateGroupMembers(List<GroupMember> groupMembers, String groupId) {
        if (groupMembers != null && groupMembers.size() > 0) {
            // Mutates the caller's objects: group "g1" and member id "42" become groupId "g1" and
            // id "g1_42". Passing the same objects again would prefix the id again, giving
            // "g1_g1_42".
            for (GroupMember groupMember : groupMembers) {
                groupMember.setGroupId(groupId);
                groupMember.setId(groupId + "_" + groupMember.getId());
            }

            try {
                getRealm().beginTransaction();
                getRealm().copyToRealmOrUpdate(groupMembers);
                getRealm().commitTransaction();
            } finally {
                closeRealm();
            }
        }
    }

    public synchronized void updateGroupsName(String groupId, String groupName) {
        // The group comes back as an unmanaged copy with the Realm closed. The rename only takes
        // effect when saveOrUpdateGroup writes the copy back, reopening the Realm. The nested
        // synchronized call works because Java monitors are reentrant.
        Groups groups = getGroupsById(groupId);
        if (groups != null) {
            groups.setName(groupName);
            saveOrUpdateGroup(groups);
        }
    }

    private void deleteGroupMembers() {
        try {
            getRealm().beginTransaction();
            // Clears members of every group, not just one.
            getRealm().delete(GroupMember.class);
            getRealm().commitTransaction();
        } finally {
            closeRealm();
        }
    }

    public void deleteGroupMembers(GroupMember groupMember) {
        try {
            getRealm().beginTransaction();
            // groupMember's id must be in the stored composite form for the lookup to match.
            GroupMember result = getRealm().where(GroupMember.class).equalTo("id", groupMember.getId()).findFirst();
            if (result != null)
                result.deleteFromRealm();
            getRealm().commitTransaction();
        } finally {
            closeRealm();
        }
    }

    public synchronized void deleteGroupMembers(final String groupId, List<String> userIds) {
        if (userIds != null && userIds.size() > 0) {

            // Rewrites the caller's list in place: group "g1" with ids ["5", "9"] becomes ["g1_5",
            // "g1_9"], matching the stored ids.
            for (int i = 0; i < userIds.size(); i++) {
                userIds.set(i, groupId + "_" + userIds.get(i));
            }
            final String[] userIdArrays = userIds.toArray(new String[]{});

            try {
                getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // A row is deleted only when both its groupId and its composite id match.
                        realm.where(GroupMember.class).beginGroup()
                                .equalTo("groupId", groupId)
                                .in("id", userIdArrays).endGroup()
                                .findAll().deleteAllFromRealm();
                    }
                });
            } finally {
                closeRealm();
            }

            // The events go out after the Realm is closed, and only when the id list was
            // non-empty.
            BusProvider.getInstance().post(new IMEvent.UpdateGroupMemeberEvent(groupId));
            BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent());
        }
    }

    /**
     * Removes every member stored for the group.
     */
    public synchronized void deleteGroupMembersByGroupId(String groupId) {
        try {
            getRealm().beginTransaction();
            getRealm().where(GroupMember.class).equalTo("groupId", groupId).findAll().deleteAllFromRealm();
            getRealm().commitTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * 从UserInfo获取头像地址
     */
    public String getPortraitUri(UserInfo user) {
        if (user != null) {
            // Returns the stored portrait text when it is non-empty. Otherwise, if the user has a
            // name, it returns a generated avatar. A null user, or one with no name and no
            // portrait, gives null.
            if (user.getPortraitUri() != null) {
                if (TextUtils.isEmpty(user.getPortraitUri().toString())) {
                    if (user.getName() != null)
                        return RongGenerate.generateDefaultAvatar(user);
                } else {
                    return user.getPortraitUri().toString();
                }
            } else {
                if (user.getName() != null)
                    return RongGenerate.generateDefaultAvatar(user);
            }
        }

        return null;
    }

    /**
     * 从(name, userid)获取头像地址
     */
    public String getPortraitUri(String name, String userid) {
        return RongGenerate.generateDefaultAvatar(name, userid);
    }


    private String getPortrait(Friend friend) {
        if (friend != null) {
            // Order is the friend's own portrait, then a non-empty cached portrait for its id,
            // then a generated avatar that is also cached. A cached entry with an empty portrait
            // is removed and regenerated.
            if (TextUtils.isEmpty(friend.getPortraitUri())) {
                if (TextUtils.isEmpty(friend.getId()))
                    return null;
                else {
                    UserInfo userInfo = mUserInfoCache.get(friend.getId());
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.getPortraitUri().toString()))
                            mUserInfoCache.remove(friend.getId());
                        else
                            return userInfo.getPortraitUri().toString();
                    }
                }

                String icon = RongGenerate.generateDefaultAvatar(friend.getName(), friend.getId());
                UserInfo userInfo = new UserInfo(friend.getId(), friend.getName(), Uri.parse(icon));
                // Caching the generated avatar lets later calls return the same URI without
                // regenerating it.
                mUserInfoCache.put(friend.getId(), userInfo);

                return icon;
            } else {
                return friend.getPortraitUri();
            }
        }

        return null;
    }


    private String getPortrait(GroupMember groupMember) {
        if (groupMember != null) {
            // Falls back in order: the member's own portrait, a non-empty cached portrait, a
            // friend with the same id, the stored member with the composite id, and finally a
            // generated avatar that is also cached.
            if (TextUtils.isEmpty(groupMember.getPortraitUri())) {
                if (TextUtils.isEmpty(groupMember.getId()))
                    return null;
                else {
                    UserInfo userInfo = mUserInfoCache.get(groupMember.getId());
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.getPortraitUri().toString()))
                            mUserInfoCache.remove(groupMember.getId());
                        else
                            return userInfo.getPortraitUri().toString();
                    }
                }

                // getFriendById leaves the Realm open; getGroupMembersWithUserId on the next
                // branch closes it.
                Friend friend = getFriendById(groupMember.getId(), getRealm());
                if (friend != null && !TextUtils.isEmpty(friend.getPortraitUri())) {
                    return friend.getPortraitUri();
                } else {
                    // Builds the stored composite key: member "42" in group "g1" is looked up as
                    // "g1_42".
                    String gmid = groupMember.getGroupId() + "_" + groupMember.getId();

                    List<GroupMember> groupMembers = getGroupMembersWithUserId(gmid);
                    if (groupMembers != null && groupMembers.size() > 0) {
                        GroupMember cGroupMember = groupMembers.get(0);
                        if (!TextUtils.isEmpty(cGroupMember.getPortraitUri()))
                            return cGroupMember.getPortraitUri();
                    }
                }

                // Reached when no earlier source gave a non-empty portrait; the generated icon is
                // cached under the member's id.
                String icon = RongGenerate.generateDefaultAvatar(groupMember.getName(), groupMember.getId());
                UserInfo userInfo = new UserInfo(groupMember.getId(), groupMember.getName(), Uri.parse(icon));
                mUserInfoCache.put(groupMember.getId(), userInfo);

                return icon;
            } else {
                return groupMember.getPortraitUri();
            }
        }

        return null;
    }

}
