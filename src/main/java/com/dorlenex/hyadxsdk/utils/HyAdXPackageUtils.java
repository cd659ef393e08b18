/*
 * Reads the package name from an apk file; getPackageArchiveInfo returns null when the file cannot
 * be parsed, and the dereference then throws.
 */
package com.dorlenex.hyadxsdk.utils;

import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;

public class HyAdXPackageUtils {

    /**
     * apk 文件中的包名
     */
    public static String getAPKPackageName(String apkPath) {
        return HyAdXSdk.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0).packageName;
    }
}
