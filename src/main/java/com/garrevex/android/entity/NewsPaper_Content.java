/*
 * Stores raw content text and decodes it through CityUtils.unicode2String whenever the getter is
 * called.
 */
package com.garrevex.android.entity;

import com.garrevex.android.util.CityUtils;

public class NewsPaper_Content {

    /**
     * Public, so a direct read returns the undecoded text that getContent would convert.
     */
    public String content;

    /**
     * Conversion runs on every call; the decoded result is neither cached nor stored back.
     */
    public String getContent() {
        return CityUtils.unicode2String(content);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
