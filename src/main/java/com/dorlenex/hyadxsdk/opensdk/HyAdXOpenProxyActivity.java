/*
 * Hosts a plugin activity: it reads the plugin class name from the TAG_CLASS_NAME extra and
 * creates the plugin through its no-argument constructor. It then attaches itself as the plugin's
 * proxy and passes on onCreate.
 */
package com.dorlenex.hyadxsdk.opensdk;

import android.app.Activity;
import android.os.Bundle;

import com.dorlenex.hyadxsdk.utils.HyAdXErrorHandler;

/**
 * 代理 activity，运行 TAG_CLASS_NAME 指定的插件 activity
 */
public class HyAdXOpenProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String className = getIntent().getStringExtra(HyAdXOpenPluginApkConst.TAG_CLASS_NAME);
            HyAdXOpenPluginBaseActivity plugin = (HyAdXOpenPluginBaseActivity) getClassLoader().loadClass(className).newInstance();
            // Must come before onCreate, because the plugin's getIntent and setContentView use the
            // proxy set here.
            plugin.setProxyActivity(this);
            plugin.onCreate(savedInstanceState);
        } catch (Exception e) {
            HyAdXErrorHandler.handler(e);
            finish();
        }
    }
}
