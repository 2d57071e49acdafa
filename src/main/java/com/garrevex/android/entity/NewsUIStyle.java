/*
 * Gives each news layout a string code: "1", "2" or "3".
 */
package com.garrevex.android.entity;

public enum NewsUIStyle {

    LEFT_RIGHT_RICH_IMAGE("1"),
    UP_DOWN_RICH_IMAGE("2"),
    VIDEO("3");

    public String style;

    NewsUIStyle(String style){
        this.style = style;
    }

}
