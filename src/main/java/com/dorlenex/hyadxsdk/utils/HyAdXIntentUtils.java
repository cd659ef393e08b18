/*
 * Link helpers for ad clicks: they classify a URL as a web or deep link, check whether an
 * installed app can open it, launch an app by package and name the app behind a deep link.
 */
package com.dorlenex.hyadxsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class HyAdXIntentUtils {

    /**
     * 非 http、https 的链接都是深度链接
     */
    public static boolean isDeepLink(String url) {
        String scheme = Uri.parse(url).getScheme();
        // A URL with no scheme counts as neither, so isDeepLink("item/7") is false; scheme case is
        // ignored, so HTTPS stays a web link.
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * 是否有已安装的应用能打开该链接
     */
    public static boolean canHandleApplicationUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void startAppByPackageName(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // Nothing happens when the package has no launcher entry; NEW_TASK lets this start an
            // activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 深度链接所属应用的名称，未知时为空
     */
    public static String getAppNameByDpLink(String url) {
        // The prefix match is case sensitive, and every other link yields an empty string.
        if (url.startsWith("weixin://")) {
            return "微信";
        }
        return "";
    }
}
