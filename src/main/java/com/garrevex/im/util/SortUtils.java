package com.garrevex.im.util;

import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.GroupMember;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Alphabetical order of contact lists, sorted in place.
 */
public class SortUtils {

    /**
     * By the name's spelling, ignoring case, as the letter index bar expects.
     */
    public static void sortContacts(ArrayList<Friend> friends) {
        Collections.sort(friends, new Comparator<Friend>() {
            @Override
            public int compare(Friend a, Friend b) {
                return a.getNameSpelling().compareToIgnoreCase(b.getNameSpelling());
            }
        });
    }

    /**
     * By name in Chinese collation.
     */
    public static void sortGroupMembers(List<GroupMember> members) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(members, new Comparator<GroupMember>() {
            @Override
            public int compare(GroupMember a, GroupMember b) {
                return collator.compare(a.getName() == null ? "" : a.getName(), b.getName() == null ? "" : b.getName());
            }
        });
    }
}
