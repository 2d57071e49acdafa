// Stand-in for RongCloud IMLib's ImageMessage: a picture message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
