package com.garrevex.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog in the given style that shows the given view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View content, int style) {
        super(context, style);
        setContentView(content);
    }
}
