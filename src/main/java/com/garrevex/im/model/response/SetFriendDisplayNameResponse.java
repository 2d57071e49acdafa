package com.garrevex.im.model.response;

/**
 * Reply to setting a friend's display name; code 200 means done.
 */
public class SetFriendDisplayNameResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
