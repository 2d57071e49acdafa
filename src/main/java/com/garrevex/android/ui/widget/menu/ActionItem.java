/*
 * Holds one menu entry's text and icon, both read from resources once in the constructor, so
 * MenuPopup can put them straight into its row.
 */
package com.garrevex.android.ui.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One entry of a MenuPopup: its title and icon.
 */
public class ActionItem {

    public final CharSequence title;
    public final Drawable drawable;

    public ActionItem(Context context, int titleId, int drawableId) {
        title = context.getText(titleId);
        drawable = ContextCompat.getDrawable(context, drawableId);
    }
}
