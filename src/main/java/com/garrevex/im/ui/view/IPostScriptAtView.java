/*
 * Exposes a single EditText, the message input, to callers.
 */
package com.garrevex.im.ui.view;

import android.widget.EditText;

public interface IPostScriptAtView {
    EditText getEtMsg();
}
