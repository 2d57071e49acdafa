// Stand-in for the LQREmojiLibrary's MoonUtils: shows a message's text in its TextView (no emoji images are bundled here).
package com.lqr.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtils {
    public static void identifyFaceExpression(Context context, View textView, String content, int imageSpanAlign) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(content);
        }
    }
}
