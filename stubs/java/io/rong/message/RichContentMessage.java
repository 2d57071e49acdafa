// Stand-in for RongCloud IMLib's RichContentMessage: a picture-and-text message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
}
