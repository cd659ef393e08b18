/*
 * Wraps a WebView for ad landing pages. Every constructor runs init, which turns on JavaScript and
 * DOM storage and installs a page client, a chrome client and a download listener. The page client
 * sends each navigation either to another app, when the URL is a deep link, or back into this
 * view. Page-finished, progress and deep-link events are passed on to the optional
 * webViewCallback. Downloads go to the system DownloadManager when storage write permission is
 * held, and otherwise to whatever app handles the URL. All launches and toasts use the context
 * chosen in init, not the one passed to super.
 */
package com.dorlenex.hyadxsdk.ui;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenPluginBaseActivity;
import com.dorlenex.hyadxsdk.utils.HyAdXAdUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXErrorHandler;
import com.dorlenex.hyadxsdk.utils.HyAdXIntentUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXLog;

public class HyAdXWebView extends WebView {

    /**
     * Null until setOnWebViewCallback is called. Every listener reads it when an event happens, so
     * it may be set after construction, and each use is null-checked.
     */
    private webViewCallback webViewCallback;
    private WebViewClient webViewClient;
    /**
     * Context used to start activities, show toasts and fetch the download service. For a
     * HyAdXOpenPluginBaseActivity it is that activity's proxy activity instead.
     */
    private Context context;

    public HyAdXWebView(Context context) {
        super(context);
        init(context);
    }

    public HyAdXWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public HyAdXWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context);
    }

    public HyAdXWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
        init(context);
    }

    /**
     * Receives events from the clients installed in init. onDeeplinkJumped fires only after an
     * external app was started for a deep link.
     */
    public interface webViewCallback {
        void onPageFinished(WebView webView, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onDeeplinkJumped(WebView webView, String url);
    }

    /**
     * Called from every constructor after super, so settings and clients are in place before any
     * caller can load a URL.
     */
    private void init(Context ctx) {
        if (ctx instanceof HyAdXOpenPluginBaseActivity) {
            this.context = ((HyAdXOpenPluginBaseActivity) ctx).getProxyActivity();
        } else {
            this.context = ctx;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(true);
        }

        webViewClient = new WebViewClient() {

            // Always returns true for a non-null URL, so the WebView never loads it by default:
            // deep links open elsewhere or are dropped, and other URLs are reloaded here with
            // loadUrl. A null URL returns false and leaves handling to the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView wv, String url) {
                HyAdXLog.Debug("tan",  "shouldOverrideUrlLoading: " + url);

                if (url != null) {
                    try {
                        if (HyAdXIntentUtils.isDeepLink(url)) {
                            // The deep link is launched only when some app can take it. weixin
                            // URLs start the app by package name instead of sending the URL
                            // itself.
                            if (HyAdXIntentUtils.canHandleApplicationUrl(context, url)) {
                                // 特殊处理
                                if (url.startsWith("weixin://")) {
                                    HyAdXIntentUtils.startAppByPackageName(context, "com.tencent.mm");
                                }else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    context.startActivity(intent);
                                }
                                if (webViewCallback !=null){
                                    webViewCallback.onDeeplinkJumped(wv,url);
                                }
                                return true;
                            }

                            // When no app can handle the link, the load is still consumed. A toast
                            // saying the app is not installed shows only when a name was found for
                            // the link.
                            String appName = HyAdXIntentUtils.getAppNameByDpLink(url);
                            if (appName.length() != 0) {
                                Toast.makeText(context, "未安装" + appName + "，无法跳转", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        HyAdXErrorHandler.handler(e);
                        Toast.makeText(context, "跳转" + url + "失败！", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // not a deep link: load it in this view
                    wv.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (webViewCallback != null) {
                    webViewCallback.onPageFinished(view, url);
                }

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                handler.cancel();
            }
        };

        setWebViewClient(webViewClient);

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webViewCallback != null) {
                    webViewCallback.onProgressChanged(view, newProgress);
                }
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String ua, String contentDisposition, String mimetype, long contentLength) {
                HyAdXLog.Debug("tan",
                        "url:" + url + " ua:" + ua + " contentDisposition:" + contentDisposition + " minetype:" + mimetype + " contentLength:" + contentLength);

                //如果没读写权限，则直接打开系统浏览器下载
                if (!HyAdXAdUtils.hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                    return;
                }

                // The download keeps a notification while running and after it completes. It is
                // saved under the public Downloads directory with a name guessed from the URL,
                // content disposition and MIME type.
                final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //通过url、contentDisposition及mimetype解码出文件名
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                HyAdXLog.Debug("tan", "fileName:" + fileName);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns the download id, which is only logged.
                long id = manager.enqueue(request);
                HyAdXLog.Debug("tan", "downloadId:{}" + id);
                Toast.makeText(context, "开始下载" + fileName, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null stops event forwarding.
     */
    public void setOnWebViewCallback(webViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }
}
