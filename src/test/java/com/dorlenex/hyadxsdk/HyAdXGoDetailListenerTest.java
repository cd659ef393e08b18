/*
 * Robolectric tests for HyAdXGoDetailListener click handling and the SDK's broadcast handling. A
 * TestServer is the origin for pages, apks and every report URL, so request counts show which
 * reports were sent. Several effects happen on background threads, so tests poll with
 * TestServer.await or wait for a started intent instead of asserting at once.
 * Global.DownloadPkgToInstallComplete is static and shared, so setUp clears it before each test.
 */
package com.dorlenex.hyadxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorlenex.hyadxsdk.activity.HyAdXActivityWebView;
import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.listener.HyAdXGoDetailListener;
import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenPluginApkConst;
import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXProcessBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HyAdXGoDetailListenerTest {

    /**
     * Package name of the apk in target/test.apk; install reports are expected to be keyed by it.
     */
    private static final String APK_PACKAGE = "com.dorlenex.hyadxsdk.testapp";
    private Activity activity;
    private TestServer server;
    /**
     * Every text the progress bar shows, in order, as recorded by the watcher in downloadAd.
     */
    private final List<String> texts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HyAdXSdk.init(activity, "2.1.0", 21);
        // The apk is read from target/test.apk at setup, so that file must exist before the tests
        // run.
        server = new TestServer().takeTrace().route("/app.apk", Files.readAllBytes(Paths.get("target/test.apk")));
        Global.DownloadPkgToInstallComplete.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent nextStarted() {
        // Pops the next recorded activity start, or returns null when there is none.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    private Intent awaitStarted() throws Exception {
        // A one-element array, because the lambda cannot assign a local variable; await keeps
        // polling until a start is recorded.
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /**
     * Sets up a click with interaction type 2, the given cUrl and the recording bar. Download
     * start, download end, install start and install end each get their own report path, so the
     * server counts tell them apart. The returned listener lets a test click again.
     */
    private HyAdXGoDetailListener downloadAd(String cUrl) {
        HyAdXProcessBar bar = new HyAdXProcessBar(activity);
        bar.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        HyAdXGoDetailListener listener = new HyAdXGoDetailListener(activity, "sid-4");
        listener.setInteractionType(2);
        listener.setCUrl(cUrl);
        listener.setHyAdXProcessBar(bar);
        listener.setDownloadStartUrls(server.urls("/ds"));
        listener.setDownloadEndUrls(server.urls("/de"));
        listener.setInstallStartUrls(server.urls("/is"));
        listener.setInstallEndUrls(server.urls("/ie"));
        listener.onClick(bar);
        return listener;
    }

    /**
     * The landing page opens through the proxy activity, so the intent carries the plugin class
     * name and the SearchId that HyAdXActivityWebView reads.
     */
    private void assertLandingPage(Intent intent, String searchId) {
        assertEquals(HyAdXActivityWebView.class.getName(), intent.getStringExtra(HyAdXOpenPluginApkConst.TAG_CLASS_NAME));
        assertEquals(searchId, intent.getStringExtra("SearchId"));
    }

    @Test
    public void clickPingsReportsAndCounts() throws Exception {
        List<String> calls = new ArrayList<>();
        HyAdXGoDetailListener listener = new HyAdXGoDetailListener(activity, "sid-3");
        listener.setCUrl(server.url("/landing"));
        listener.setClickUrls(server.urls("/clk"));
        listener.setHyAdXListener((HyAdXListener) Proxy.newProxyInstance(HyAdXListener.class.getClassLoader(),
                new Class<?>[]{HyAdXListener.class}, (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args))));
        listener.setClickCallback(count -> calls.add("clicked " + count));
        // A null view is passed, so this path of onClick is expected not to use it.
        listener.onClick(null);
        listener.onClick(null);
        // Each click reports onAdClick with 200 and the search id before the click callback, whose
        // count grows by one per click.
        assertEquals(Arrays.asList("onAdClick[200, sid-3]", "clicked 1", "onAdClick[200, sid-3]", "clicked 2"), calls);
        // Click pings run in the background, so the test waits for them instead of asserting at
        // once.
        TestServer.await(() -> server.count("/clk") == 2);
    }

    @Test
    public void downloadAdInstallsApkFromExternalStorageOnce() throws Exception {
        // With write permission and mounted storage the apk is expected on external storage; the
        // installed-download test sets neither and expects the app's files dir instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HyAdXGoDetailListener listener = downloadAd(server.url("/app.apk"));
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent names the apk MIME type and a content URI whose authority is the
        // package name plus .HyAdXOpenFileProvider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".HyAdXOpenFileProvider", install.getData().getAuthority());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "hy_sdk_download/tmp.apk").getAbsolutePath(),
                install.getData().getPath());
        // Once the installer starts, the package inside the apk maps to the install-end URLs, kept
        // until the install is reported.
        assertEquals(server.urls("/ie"), Global.DownloadPkgToInstallComplete.get(APK_PACKAGE));
        // The texts in between depend on download progress, so only the first text and the last
        // three are checked.
        assertEquals(Arrays.asList("开始下载", "正在下载...  100%", "下载完成"), texts.subList(texts.size() - 3, texts.size()));
        assertEquals("开始下载", texts.get(0));
        // One request each for download start, download end and install start.
        TestServer.await(() -> server.count("/ds") + server.count("/de") + server.count("/is") == 3);

        // A second click on a finished download neither starts an activity nor downloads again;
        // the sleep gives any such start time to show up.
        listener.onClick(null);
        Thread.sleep(200);
        assertNull(nextStarted());
        assertEquals(1, server.count("/app.apk"));
    }

    @Test
    public void installedDownloadPingsInstallEndUrls() throws Exception {
        downloadAd(server.url("/app.apk"));
        Intent install = awaitStarted();
        assertEquals(new File(activity.getFilesDir(), "hy_sdk_download/tmp.apk").getAbsolutePath(), install.getData().getPath());
        // A PACKAGE_ADDED broadcast for the apk's package is expected to ping the stored
        // install-end URL once and send a trace whose query has the shape HyAdXTrace.send builds.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + APK_PACKAGE)));
        TestServer.await(() -> server.count("/ie") == 1
                && server.count("action=action_package_added&opt_packagename=" + APK_PACKAGE) == 1);
    }

    @Test
    public void removedAndUnknownPackagesOnlyTrace() throws Exception {
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        TestServer.await(() -> server.count("action=action_package_added&opt_packagename=com.example.other") == 1
                && server.count("action=action_package_removed&opt_packagename=com.example.other") == 1);
        // Exactly the two traces: a package with no stored reports sends nothing else.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void failedDownloadOpensLandingPage() throws Exception {
        // /missing.apk has no route, so the download fails. The click falls back to the landing
        // page for the same search id, with no package stored, no done text and no download-end
        // report.
        downloadAd(server.url("/missing.apk"));
        assertLandingPage(awaitStarted(), "sid-4");
        assertEquals(Arrays.asList(), new ArrayList<>(Global.DownloadPkgToInstallComplete.keySet()));
        assertFalse(texts.contains("下载完成"));
        assertEquals(0, server.count("/de"));
    }

    @Test
    public void deepLinkOpensInstalledAppElseLandingPage() throws Exception {
        // Registers an app for the hyshop link so it resolves; the click then opens that link
        // directly and pings the deep-link click URL.
        HyAdXLandingPageTest.registerActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("hyshop://item/7")), "com.example.shop");
        HyAdXGoDetailListener listener = new HyAdXGoDetailListener(activity, "sid-5");
        listener.setCUrl(server.url("/landing"));
        listener.setDpUrl("hyshop://item/7");
        listener.setDpClksUrls(server.urls("/dpclk"));
        listener.onClick(null);
        Intent deepLink = nextStarted();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals(Uri.parse("hyshop://item/7"), deepLink.getData());
        TestServer.await(() -> server.count("/dpclk") == 1);

        // No app handles this scheme, so the same listener falls back to the landing page.
        listener.setDpUrl("hyother://item/7");
        listener.onClick(null);
        assertLandingPage(nextStarted(), "sid-5");
    }

    @Test
    public void downloadCompleteOpensFileAndNotificationOpensDownloads() {
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        long done = manager.enqueue(new DownloadManager.Request(Uri.parse(server.url("/done.apk"))));
        long failed = manager.enqueue(new DownloadManager.Request(Uri.parse(server.url("/failed.apk"))));
        // Only the first download is marked successful, so the second has no downloaded file.
        shadowOf(shadowOf(manager).getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
        // Idling the main looper delivers the broadcast before the started intent is read.
        shadowOf(activity.getMainLooper()).idle();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Matches HyAdXDownloadCompleteReceiver: a completed download is opened with ACTION_VIEW
        // on its file URI.
        assertEquals(manager.getUriForDownloadedFile(done), open.getData());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
        shadowOf(activity.getMainLooper()).idle();
        // A download without a file starts nothing.
        assertNull(nextStarted());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(activity.getMainLooper()).idle();
        // A notification click opens the system downloads list.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted().getAction());
    }
}
