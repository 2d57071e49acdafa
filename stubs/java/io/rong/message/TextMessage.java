// Stand-in for RongCloud IMLib's TextMessage: a text message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
