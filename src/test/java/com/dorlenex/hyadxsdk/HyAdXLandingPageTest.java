/*
 * Drives the ad landing page end to end under Robolectric. A click or gotoActivity turns an intent
 * for HyAdXActivityWebView into one for HyAdXOpenProxyActivity, which carries the target class
 * name as an extra, and the proxy is then built from that recorded intent. The tests find the
 * HyAdXWebViewLayout inside the proxy's content view and drive its shadowed WebView clients and
 * title bar buttons. They read started activities, toasts and DownloadManager requests back off
 * Robolectric's shadows. The page finds its ad by search id in Global.RespBody, so each test
 * stores the ad before opening the page.
 */
package com.dorlenex.hyadxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlenex.hyadxsdk.activity.HyAdXActivityWebView;
import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.listener.HyAdXGoDetailListener;
import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenPluginApkConst;
import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenProxyActivity;
import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenUtils;
import com.dorlenex.hyadxsdk.request.HyAdXRespBody;
import com.dorlenex.hyadxsdk.ui.HyAdXWebView;
import com.dorlenex.hyadxsdk.ui.HyAdXWebViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HyAdXLandingPageTest {

    /**
     * Used only as the ad's cUrl and compared with the last loaded URL; Robolectric's WebView
     * records loaded URLs without fetching them, so no server has to answer here.
     */
    private static final String LANDING = "http://127.0.0.1:9/landing";
    private Activity activity;

    @Before
    public void setUp() {
        // A plain host activity; intents started from any context in the test land in one
        // application-wide queue that nextStarted reads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the oldest started intent not yet read, or returns null when none is left, so each
     * assertion consumes exactly the intent its own step started.
     */
    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the page the way the SDK does: gotoActivity records the proxy intent, and setup then
     * runs the proxy built from it through create and resume.
     */
    private ActivityController<HyAdXOpenProxyActivity> openLandingPage(String searchId) {
        Intent intent = new Intent(activity, HyAdXActivityWebView.class).putExtra("SearchId", searchId);
        HyAdXOpenUtils.gotoActivity(activity, intent);
        return Robolectric.buildActivity(HyAdXOpenProxyActivity.class, nextStarted()).setup();
    }

    /**
     * Takes the landing page layout to be the first child of android.R.id.content; the cast throws
     * ClassCastException if some other view sits there.
     */
    private static HyAdXWebViewLayout content(Activity proxy) {
        return (HyAdXWebViewLayout) ((ViewGroup) proxy.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Makes the shadow package manager resolve intents equal to this one to a fake MainActivity in
     * packageName, so the SDK sees that app as installed.
     */
    static void registerActivity(Activity activity, Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MainActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void clickOpensStoredAdPageThroughProxy() {
        HyAdXRespBody ad = new HyAdXRespBody();
        ad.cUrl = LANDING;
        // The page looks the ad up by this search id, so the ad has to be stored before the click.
        Global.RespBody.put("sid-6", ad);
        HyAdXGoDetailListener listener = new HyAdXGoDetailListener(activity, "sid-6");
        listener.setCUrl(LANDING);
        // The test passes null as the view, so the click path must work without touching it.
        listener.onClick(null);
        Intent started = nextStarted();
        // The click goes through the proxy: the component is the proxy, the real target travels as
        // TAG_CLASS_NAME, and the original SearchId extra is kept.
        assertEquals(HyAdXOpenProxyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HyAdXActivityWebView.class.getName(), started.getStringExtra(HyAdXOpenPluginApkConst.TAG_CLASS_NAME));
        assertEquals("sid-6", started.getStringExtra("SearchId"));

        HyAdXOpenProxyActivity proxy = Robolectric.buildActivity(HyAdXOpenProxyActivity.class, started).setup().get();
        HyAdXWebViewLayout layout = content(proxy);
        assertEquals(LANDING, shadowOf(layout.webView).getLastLoadedUrl());
        // Feeding 60 into the chrome client must fill the bar from the left; in a 100 px wide bar,
        // pixel 50 lies inside the filled 60 and has the page's progress colour.
        shadowOf(layout.webView).getWebChromeClient().onProgressChanged(layout.webView, 60);
        assertEquals(0xff009688, HyAdXViewsTest.draw(layout.progressBar, 100, 4).getPixel(50, 2));
        // Once a handler is registered for the custom scheme, the page's client starts it as a
        // VIEW intent carrying the URL as data instead of loading it.
        registerActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("hyshop://item/6")), "com.example.shop");
        shadowOf(layout.webView).getWebViewClient().shouldOverrideUrlLoading(layout.webView, "hyshop://item/6");
        assertEquals(Uri.parse("hyshop://item/6"), nextStarted().getData());
        // The title bar's right button closes the whole page, not just one history step.
        layout.titleBar.rightButton.performClick();
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void backGoesBackInPageElseCloses() {
        HyAdXRespBody ad = new HyAdXRespBody();
        ad.cUrl = LANDING;
        Global.RespBody.put("sid-back", ad);
        HyAdXOpenProxyActivity proxy = openLandingPage("sid-back").get();
        HyAdXWebViewLayout layout = content(proxy);
        // While the web view has history, back steps within the page and keeps the proxy open;
        // once it can't go back, the same button finishes the proxy.
        shadowOf(layout.webView).setCanGoBack(true);
        layout.titleBar.goBack.performClick();
        assertEquals(1, shadowOf(layout.webView).getGoBackInvocations());
        assertFalse(proxy.isFinishing());
        shadowOf(layout.webView).setCanGoBack(false);
        layout.titleBar.goBack.performClick();
        assertTrue(proxy.isFinishing());

        // No ad is stored under sid-none, so the proxy is already finishing when setup returns.
        assertTrue(openLandingPage("sid-none").get().isFinishing());
    }

    @Test
    public void gotoActivityProxiesOnlyIntentsWithExtrasAndComponent() {
        // An intent with extras and an explicit component is rewritten to target the proxy,
        // keeping the real class name as an extra.
        HyAdXOpenUtils.gotoActivity(activity, new Intent(activity, HyAdXActivityWebView.class).putExtra("SearchId", "s"));
        Intent proxied = nextStarted();
        assertEquals(new ComponentName(activity, HyAdXOpenProxyActivity.class), proxied.getComponent());
        assertEquals(HyAdXActivityWebView.class.getName(), proxied.getStringExtra(HyAdXOpenPluginApkConst.TAG_CLASS_NAME));

        // Without extras the intent is started unchanged: the very same object comes out of the
        // queue, not a copy.
        Intent plain = new Intent(activity, HyAdXActivityWebView.class);
        HyAdXOpenUtils.gotoActivity(activity, plain);
        assertSame(plain, nextStarted());
    }

    @Test
    public void webViewLoadsPagesOpensAppsAndDownloads() {
        HyAdXWebView webView = new HyAdXWebView(activity);
        List<String> jumped = new ArrayList<>();
        webView.setOnWebViewCallback(new HyAdXWebView.webViewCallback() {
            public void onPageFinished(WebView view, String url) {
            }

            public void onProgressChanged(WebView view, int newProgress) {
            }

            public void onDeeplinkJumped(WebView view, String url) {
                jumped.add(url);
            }
        });
        // The view installs its own WebViewClient; the shadow hands it back so URLs can be fed in
        // directly.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Plain http(s) URLs are reported as handled and loaded in this same view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://127.0.0.1:9/next"));
        assertEquals("https://127.0.0.1:9/next", shadowOf(webView).getLastLoadedUrl());

        // While nothing resolves the weixin link, the client shows its not-installed toast and
        // starts no activity.
        client.shouldOverrideUrlLoading(webView, "weixin://dl/business");
        assertEquals("未安装微信，无法跳转", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        registerActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("hyshop://item/7")), "com.example.shop");
        // A custom scheme that resolves is handled and launched with the URL as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "hyshop://item/7"));
        assertEquals(Uri.parse("hyshop://item/7"), nextStarted().getData());

        // Both the VIEW intent and the launcher intent are registered for the weixin package; the
        // intent that gets started must name that package.
        registerActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business")), "com.tencent.mm");
        registerActivity(activity, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"),
                "com.tencent.mm");
        client.shouldOverrideUrlLoading(webView, "weixin://dl/business");
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        // Two links were launched, hyshop and weixin, and the callback fired once for each;
        // neither the failed weixin attempt nor the http load counts.
        assertEquals(2, jumped.size());

        String file = "http://127.0.0.1:9/files/game.apk";
        // Without storage permission, the download is handed off as a started intent whose data is
        // the file URL.
        shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/vnd.android.package-archive", 10);
        assertEquals(Uri.parse(file), nextStarted().getData());
        // With the permission granted, the same download goes to DownloadManager: nothing is
        // started, one request is queued, and the toast names the file from the URL's last
        // segment.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/vnd.android.package-archive", 10);
        assertNull(nextStarted());
        assertEquals(1, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
        assertEquals("开始下载game.apk", ShadowToast.getTextOfLatestToast());
    }
}
