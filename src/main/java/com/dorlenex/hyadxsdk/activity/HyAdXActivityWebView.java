/*
 * Landing-page screen that runs as a plugin inside HyAdXOpenProxyActivity. It looks the ad up in
 * Global.RespBody by the intent's SearchId extra, shows a web-view layout, and wires the title bar
 * and progress bar to the page before loading the ad's cUrl. The base class forwards getIntent,
 * setContentView and finish, so all of them act on the proxy activity.
 */
package com.dorlenex.hyadxsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenPluginBaseActivity;
import com.dorlenex.hyadxsdk.request.HyAdXRespBody;
import com.dorlenex.hyadxsdk.ui.HyAdXWebView;
import com.dorlenex.hyadxsdk.ui.HyAdXWebViewLayout;

/**
 * 落地页
 */
public class HyAdXActivityWebView extends HyAdXOpenPluginBaseActivity {

    private HyAdXWebViewLayout webViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HyAdXRespBody respBody = Global.RespBody.get(getIntent().getStringExtra("SearchId"));
        // When there is no ad for this id, or no SearchId extra at all, the proxy closes without
        // showing anything.
        if (respBody == null) {
            finish();
            return;
        }
        webViewLayout = new HyAdXWebViewLayout(this);
        setContentView(webViewLayout);

        // Back walks the web view's history first and closes the page only once there is nothing
        // left to go back to.
        webViewLayout.titleBar.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewLayout.webView.canGoBack()) {
                    webViewLayout.webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webViewLayout.titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webViewLayout.webView.setOnWebViewCallback(new HyAdXWebView.webViewCallback() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                webViewLayout.titleBar.title.setText(webView.getTitle());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webViewLayout.progressBar.setProgress(newProgress);
            }

            @Override
            public void onDeeplinkJumped(WebView webView, String url) {
            }
        });
        // Loaded last so the callbacks above are in place before the first progress or
        // page-finished event.
        webViewLayout.webView.loadUrl(respBody.cUrl);
    }
}
