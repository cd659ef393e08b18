/*
 * Base for activities that the system never starts; HyAdXOpenProxyActivity creates and drives them
 * instead. setProxyActivity must be called first because it attaches the proxy as base context.
 * The overridden methods forward to the proxy, so calling them before that throws
 * NullPointerException.
 */
package com.dorlenex.hyadxsdk.opensdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 插件 activity，由 HyAdXOpenProxyActivity 代为运行：以代理为 base context，
 * setContentView、getIntent、finish 都作用于代理
 */
public class HyAdXOpenPluginBaseActivity extends Activity {

    private Activity proxyActivity;

    public void setProxyActivity(Activity proxyActivity) {
        this.proxyActivity = proxyActivity;
        // ContextWrapper lets the base context be set only once, so each instance can be given a
        // proxy only once.
        attachBaseContext(proxyActivity);
    }

    public Activity getProxyActivity() {
        return proxyActivity;
    }

    /**
     * 由代理调用；插件未经系统启动，不调用 Activity.onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(View view) {
        proxyActivity.setContentView(view);
    }

    @Override
    public Intent getIntent() {
        return proxyActivity.getIntent();
    }

    @Override
    public void finish() {
        proxyActivity.finish();
    }
}
