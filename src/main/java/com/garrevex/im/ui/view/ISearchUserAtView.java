/*
 * Exposes the search container, the search text field and the no-result tip layout to callers.
 */
package com.garrevex.im.ui.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface ISearchUserAtView {
    LinearLayout getLlSearch();

    EditText getEtSearchContent();

    RelativeLayout getRlNoResultTip();
}
