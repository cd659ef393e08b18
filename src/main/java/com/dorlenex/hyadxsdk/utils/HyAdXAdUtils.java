/*
 * Network and permission helpers. pingHttp fires report URLs from one background thread, each
 * through getHttpConnection, which applies the SDK's connect and read timeouts. The permission
 * checks answer whether this app or its caller holds a permission.
 */
package com.dorlenex.hyadxsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorlenex.hyadxsdk.context.HyAdXConst;
import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HyAdXAdUtils {

    private static final String TAG = "HyAdXAdUtils";

    /**
     * 缺少权限时打印错误
     */
    public static void checkPermission(Context context, String permission) {
        // Only logs, and callers continue either way, so use hasPermission when the result
        // matters.
        if (!hasPermission(context, permission)) {
            Log.e(TAG, "缺少权限: " + permission);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 后台线程逐个 GET 上报地址
     */
    public static void pingHttp(final ArrayList<String> urls) {
        // A null or empty list returns at once without starting a thread.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The new thread iterates the caller's own list, not a copy, and hits the URLs in
                // order, one at a time.
                for (String url : urls) {
                    try {
                        HttpURLConnection conn = getHttpConnection(HyAdXSdk.getContext(), url);
                        // getResponseCode sends the GET and waits for the reply; a failing URL is
                        // logged and the loop moves on to the next one.
                        HyAdXLog.Debug(TAG, "ping " + conn.getResponseCode() + " " + url);
                        conn.disconnect();
                    } catch (Exception e) {
                        HyAdXErrorHandler.handler(e);
                    }
                }
            }
        }).start();
    }

    public static HttpURLConnection getHttpConnection(Context context, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(HyAdXConst.CONNECT_TIMEOUT);
        conn.setReadTimeout(HyAdXConst.READ_TIMEOUT);
        return conn;
    }
}
