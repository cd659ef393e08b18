/*
 * Process-wide mutable state kept in public static fields: ad responses and listeners keyed by
 * string ids, a record of which package downloads still have install reports pending, collected
 * device values, and reporting flags and timestamps. Any class can read or replace these fields
 * directly. The maps are plain HashMaps with no synchronisation, while the two flags use atomic
 * types.
 */
package com.dorlenex.hyadxsdk.global;

import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.request.HyAdXRespBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Global {


    /**
     * 广告们
     */
    public static HashMap<String, HyAdXRespBody> RespBody = new HashMap<>(100);

    /**
     * 监听广告
     */
    public static HashMap<String, HyAdXListener> AdListener = new HashMap<>(100);

    // 是否已发送过应用列表
    public static AtomicBoolean sendAppList = new AtomicBoolean(false);

    // 正在下载的包名们、已经安装的也数据上报完毕的
    public static HashMap<String, ArrayList<String>> DownloadPkgToInstallComplete = new HashMap<>(100);

    // device info 数据
    public static String imei = "", oaid = "", androidid = "", appPackage = "", maxCpuFreq="", minCpuFreq="";
    /**
     * Stays 0 until some other code stores a value.
     */
    public static int numCores = 0;
    /**
     * Counter starting at 0, held atomically so it can be updated from several threads.
     */
    public static AtomicInteger requestOaidOk = new AtomicInteger(0);

    // 应用列表最后上报的时间
    public static long lastReportRunningPackageNames;

    // 特殊数据hyUid
    public static String hyUid = "";

}
