/*
 * Constants shared across the SDK: endpoint and trace addresses for debug and release, a debug
 * switch, colour values for a circular overlay, connection timeouts, network-type codes and
 * response error codes. The values are compile-time constants, so callers pick between the debug
 * and release variants themselves rather than through any state here.
 */
package com.dorlenex.hyadxsdk.context;

public class HyAdXConst {

    /**
     * 调试地址
     */
    public static final String ADX_DEBUG_URL = "http://203.0.113.10:9588/api/hy";

    /**
     * 正式地址
     */
    public static final String ADX_RELEASE_URL = "http://api.adserver.example/api/hy";


    /**
     * 调试
     */
    public static final boolean DEBUG_MODE = false;

    /**
     * Packed as Android ARGB colour ints, so the top byte is alpha and both colours are partly
     * transparent.
     */
    public static final int COLOR_CIRCLE_BACKGROUND = 0x66aaaaaa;
    public static final int COLOR_CIRCLE_TEXT = 0xaaffffff;


    public final static int READ_TIMEOUT = 60000;
    public final static int CONNECT_TIMEOUT = 40000;

    /**
     * Network types are plain int codes from 0 to 5, with 0 as the fallback for anything
     * unrecognised.
     */
    public final static int NETWORK_TYPE_UNKNOWN = 0;
    public final static int NETWORK_TYPE_WIFI = 1;
    public final static int NETWORK_TYPE_2G = 2;
    public final static int NETWORK_TYPE_3G = 3;
    public final static int NETWORK_TYPE_4G = 4;
    public final static int NETWORK_TYPE_5G = 5;

    // 响应无效
    public final static int RESPONSE_INVALID = 9001;

    // 请求支持的插件错误
    public final static int MISS_REQSDK_SUPPORT = 9101;

    /**
     * Both trace addresses end in "?", so callers are expected to append a query string directly.
     */
    public static final String TRACE_DEBUG_URL = "http://203.0.113.10:9999/trace?",
            TRACE_URL = "http://rcv.adserver.example/trace?";


}
