/*
 * Logs any throwable with its stack trace under one tag; String.valueOf turns a null message into
 * the text null.
 */
package com.dorlenex.hyadxsdk.utils;

import android.util.Log;

/**
 * 统一处理异常
 */
public class HyAdXErrorHandler {

    private static final String TAG = "HyAdXErrorHandler";

    public static void handler(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
