/*
 * Device and app identity readers. All but getAppName, which takes its own context, use the
 * context stored in HyAdXSdk. Each returns what the platform gives, except that getImei turns
 * every failure into an empty string.
 */
package com.dorlenex.hyadxsdk.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;

public class HyAdXAppUtils {

    /**
     * 无 READ_PHONE_STATE 权限时为空
     */
    public static String getImei() {
        Context context = HyAdXSdk.getContext();
        if (!HyAdXAdUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 (O); older releases only have getDeviceId. A null from
            // either becomes an empty string below.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(HyAdXSdk.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * oaid 由宿主通过厂商服务获取后放入 Global.oaid
     */
    public static String getOAID() {
        return Global.oaid;
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the label resource and falls back to the package name when there is
        // none.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppPackage() {
        return HyAdXSdk.getContext().getPackageName();
    }
}
