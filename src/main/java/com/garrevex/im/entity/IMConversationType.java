/*
 * Names the two conversation kinds, each with its lowercase string code.
 */
package com.garrevex.im.entity;

public enum IMConversationType {
    PRIVATE("private"), GROUP("group");
    public String type;

    IMConversationType(String type) {
        this.type = type;
    }
}
