// Stands in for io.ganguo.library's ExitUtil: the first back press asks for a second, the second closes every activity.
package io.ganguo.library.util;

import android.content.Context;
import android.os.SystemClock;

import io.ganguo.library.AppManager;
import io.ganguo.library.common.UIHelper;

public class ExitUtil {

    private static final long EXIT_TIME = 2000;
    private static long lastPressedTime = -EXIT_TIME;

    public static void exitByDoublePressed(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPressedTime < EXIT_TIME) {
            lastPressedTime = -EXIT_TIME;
            AppManager.getInstance().finishAllActivity();
        } else {
            lastPressedTime = now;
            UIHelper.toastMessage(context, "再按一次退出程序");
        }
    }
}
