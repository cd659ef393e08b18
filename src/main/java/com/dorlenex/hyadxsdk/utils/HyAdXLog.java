/*
 * Debug-log gate: Debug prints only while maxLogLevel is at or below Log.DEBUG.
 */
package com.dorlenex.hyadxsdk.utils;

import android.util.Log;

/**
 * 日志输出，级别同 android.util.Log
 */
public class HyAdXLog {

    /**
     * Starts at Log.INFO (4), so Debug (3) stays silent until setMaxLogLevel(Log.DEBUG) or a lower
     * level is called.
     */
    private static int maxLogLevel = Log.INFO;

    /**
     * level 及更高级别的日志才输出，如 Log.DEBUG(3) 打开调试日志
     */
    public static void setMaxLogLevel(int level) {
        maxLogLevel = level;
    }

    public static void Debug(String tag, String msg) {
        if (maxLogLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
