/*
 * Starts an activity, rerouting any intent that carries both extras and an explicit component
 * through HyAdXOpenProxyActivity, which receives those extras plus the target class name under the
 * className key.
 */
package com.dorlenex.hyadxsdk.opensdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HyAdXOpenUtils {

    /**
     * 启动activity
     */
    public static void gotoActivity(Context context, Intent intent) {

        Intent tmpIntent;
        Bundle extras = intent.getExtras();
        ComponentName componentName = intent.getComponent();
        // An intent lacking extras or a component is started as given; otherwise only the extras
        // and target class name are copied, not the original action, data or flags.
        if (extras != null && componentName != null) {
            tmpIntent = new Intent(context, HyAdXOpenProxyActivity.class);
            tmpIntent.putExtras(extras);
            tmpIntent.putExtra(HyAdXOpenPluginApkConst.TAG_CLASS_NAME,
                    componentName.getClassName());
        } else {
            tmpIntent = intent;
        }

        context.startActivity(tmpIntent);
    }
}
