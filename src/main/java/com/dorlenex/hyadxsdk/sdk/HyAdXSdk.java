/*
 * Sets up the SDK once for the whole process. init keeps the application context and the caller's
 * version name and code in static fields, and starts the video proxy. It then checks the INTERNET
 * permission, caches device details in Global and sets debug-level logging. Last, it registers
 * receivers for download and package broadcasts and requests the OAID. Other classes read the
 * context and versions through the static getters, so init must run first: before it, getContext
 * and getOpenSdkVersion return null and getOpenSdkVersionCode returns 0.
 */
package com.dorlenex.hyadxsdk.sdk;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.proxy.HyAdXHttpProxyCacheServer;
import com.dorlenex.hyadxsdk.receiver.HyAdXDownloadCompleteReceiver;
import com.dorlenex.hyadxsdk.receiver.HyAdXInstallCompleteReceiver;
import com.dorlenex.hyadxsdk.utils.HyAdXAdUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXAppUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXLog;
import com.dorlenex.hyadxsdk.utils.HyUidUtil;

public class HyAdXSdk {

    private static Context mContext;

    private static String mOpenSdkVersion;

    private static int mOpenSdkVersionCode;

    private static final String TAG = "HyAdXSdk";



    public static void init(Context context, String openSdkVersion, int openSdkVersionCode) {
        // Only the application context goes into the static field, so no Activity is held for the
        // process lifetime; both receivers below are registered on it.
        mContext = context.getApplicationContext();
        mOpenSdkVersion = openSdkVersion;
        mOpenSdkVersionCode = openSdkVersionCode;

        // 视频代理初始化
        HyAdXHttpProxyCacheServer.init(context);

        // 检查INTERNET权限
        HyAdXAdUtils.checkPermission(mContext, Manifest.permission.INTERNET);

        // 一次性获取信息
        Global.imei = HyAdXAppUtils.getImei();
        // Each identifier and CPU value is read once, at init, and stored in Global; this class
        // never refreshes them.
        Global.androidid = HyAdXAppUtils.getAndroidId();
        Global.maxCpuFreq = HyUidUtil.getMaxCpuFreq();
        Global.minCpuFreq = HyUidUtil.getMinCpuFreq();
        Global.numCores = HyUidUtil.getNumCores();
        Global.hyUid = HyUidUtil.getHyUid();

        // 设置日志级别
        HyAdXLog.setMaxLogLevel(Log.DEBUG);

        // 注册广播
        IntentFilter intentDownloadComplete = new IntentFilter();
        // Finished downloads and clicks on the download notification both go to the same receiver
        // instance.
        intentDownloadComplete.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentDownloadComplete.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        HyAdXDownloadCompleteReceiver receiver = new HyAdXDownloadCompleteReceiver();
        mContext.registerReceiver(receiver, intentDownloadComplete);

        IntentFilter intentInstallComplete = new IntentFilter();
        intentInstallComplete.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentInstallComplete.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: data URI, so a filter without this
        // data scheme would not match them.
        intentInstallComplete.addDataScheme("package");
        HyAdXInstallCompleteReceiver installCompleteReceiver = new HyAdXInstallCompleteReceiver();
        mContext.registerReceiver(installCompleteReceiver, intentInstallComplete);

        // 获取oaid
        HyAdXAppUtils.getOAID();
    }


    public static Context getContext() {
        return mContext;
    }

    public static String getOpenSdkVersion() {
        return mOpenSdkVersion;
    }


    public static int getOpenSdkVersionCode() {
        return mOpenSdkVersionCode;
    }

}
