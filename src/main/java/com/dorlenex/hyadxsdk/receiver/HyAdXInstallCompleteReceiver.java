/*
 * Handles package install and removal broadcasts: an install pings the completion URLs stored for
 * that package in Global.DownloadPkgToInstallComplete and sends a trace event, while a removal
 * only logs and traces.
 */
package com.dorlenex.hyadxsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.utils.HyAdXAdUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXLog;
import com.dorlenex.hyadxsdk.utils.HyAdXTrace;

import java.util.ArrayList;

public class HyAdXInstallCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
            // substring(8) drops the eight-character "package:" scheme of the data URI, so
            // "package:com.example.app" becomes "com.example.app".
            String pkg = intent.getDataString().substring(8);
            HyAdXLog.Debug("tag","app installed " +pkg);
            // The lookup key is the bare package name produced above.
            ArrayList<String> completeUrls = Global.DownloadPkgToInstallComplete.get(pkg);
            HyAdXAdUtils.pingHttp(completeUrls);
            // 打点
            HyAdXTrace.send("action_package_added","opt_packagename=" +pkg);
        }
        else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
            // 打点
            String pkg = intent.getDataString().substring(8);
            HyAdXLog.Debug("tag","app uninstalled" +pkg);
            HyAdXTrace.send("action_package_removed","opt_packagename=" +pkg);
        }

    }
}
