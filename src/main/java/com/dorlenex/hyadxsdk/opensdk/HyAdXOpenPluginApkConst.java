package com.dorlenex.hyadxsdk.opensdk;

/**
 * 此处放置常量
 */
public class HyAdXOpenPluginApkConst {

    /**
     * 启动类 的 来源
     */
    public final static String TAG_FROM = "from";

    /**
     * 启动类
     */
    public final static String TAG_CLASS_NAME = "className";

}
