package com.garrevex.im.ui.activity;

import com.garrevex.android.ui.activity.PhotoActivity;

/**
 * The full-size picture of a chat message: the app's picture viewer, which shows the "url" extra.
 */
public class ShowBigImageActivity extends PhotoActivity {
}
