package com.garrevex.im;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Process facts for the IM part.
 */
public class IMApp {

    /**
     * Name of the process this code runs in, or null when the system does not list it.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
