// Stand-in for RongCloud IMLib's VoiceMessage: a voice message body with its length in seconds.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
