package com.ixvaza.traditionpos.component.util;

import android.util.Log;

/**
 * Debug log that writes only while the log flag (AppSettings.isLogOpen) is on.
 */
public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();
    private boolean logOpen;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void setLogOpen(boolean logOpen) {
        this.logOpen = logOpen;
    }

    public static void log(String tag, String msg) {
        if (INSTANCE.logOpen) Log.d(tag, msg);
    }
}
