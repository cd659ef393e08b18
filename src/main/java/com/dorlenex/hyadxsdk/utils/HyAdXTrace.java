/*
 * Sends one trace event as a GET through pingHttp.
 */
package com.dorlenex.hyadxsdk.utils;

import com.dorlenex.hyadxsdk.context.HyAdXConst;
import com.dorlenex.hyadxsdk.global.Global;

import java.util.ArrayList;

/**
 * 打点
 */
public class HyAdXTrace {

    public static void send(String action, String params) {
        // DEBUG_MODE picks the debug trace URL; params goes in as is, so send("a", "x=1") yields
        // the base URL followed by action=a&x=1&hyuid= and the current Global.hyUid.
        String url = (HyAdXConst.DEBUG_MODE ? HyAdXConst.TRACE_DEBUG_URL : HyAdXConst.TRACE_URL)
                + "action=" + action + "&" + params + "&hyuid=" + Global.hyUid;
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        HyAdXAdUtils.pingHttp(urls);
    }
}
