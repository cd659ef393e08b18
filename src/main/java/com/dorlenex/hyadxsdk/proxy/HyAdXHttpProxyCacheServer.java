/*
 * Holds one process-wide HttpProxyCacheServer built from the application context; getProxy returns
 * null until init runs, and each init call replaces the held instance.
 */
package com.dorlenex.hyadxsdk.proxy;

import android.content.Context;

import com.dorlenex.hyadxsdk.videocache.HttpProxyCacheServer;

/**
 * 获取 proxy
 */
public class HyAdXHttpProxyCacheServer {
    private static HttpProxyCacheServer proxy;

    public static void init(Context context) {
        proxy = newProxy(context.getApplicationContext());
    }

    public static HttpProxyCacheServer getProxy() {
        return proxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer(context);
    }

}
