/*
 * Inherits all of its behavior from Umeng's WBShareCallBackActivity, under a class in this
 * package.
 */
package com.garrevex.android;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
