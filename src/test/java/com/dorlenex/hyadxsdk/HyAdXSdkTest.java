/*
 * Checks what HyAdXSdk.init leaves in static state: the application context, the open SDK version
 * pair, and device fields in Global read from the shadowed settings and telephony services. Each
 * test builds a fresh activity with a fixed IMEI. It also starts a TestServer set as the JVM's
 * HTTP proxy, so trace requests from the SDK land in that server's log; tearDown stops the server.
 * initOnDevice grants phone state permission and sets the Android ID before each init, and the
 * hyUid checks depend on that.
 */
package com.dorlenex.hyadxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.proxy.HyAdXHttpProxyCacheServer;
import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;
import com.dorlenex.hyadxsdk.ui.HyAdXTitleBar;
import com.dorlenex.hyadxsdk.utils.HyAdXIntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HyAdXSdkTest {

    private static final String IMEI = "861234567890123";
    private Activity activity;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setImei(IMEI);
        server = new TestServer().takeTrace();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void initOnDevice(String androidId) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        HyAdXSdk.init(activity, "2.1.0", 21);
    }

    @Test
    public void initKeepsContextFillsGlobalAndRegistersReceivers() throws Exception {
        initOnDevice("a1b2c3");
        assertSame(activity.getApplicationContext(), HyAdXSdk.getContext());
        assertEquals("2.1.0", HyAdXSdk.getOpenSdkVersion());
        assertEquals(21, HyAdXSdk.getOpenSdkVersionCode());
        assertEquals("a1b2c3", Global.androidid);
        assertEquals(IMEI, Global.imei);
        assertTrue(Global.numCores > 0);
        assertNotNull(HyAdXHttpProxyCacheServer.getProxy());

        // The package-added broadcast must be reported as exactly one trace request naming the
        // package; await idles the main looper until it arrives.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        TestServer.await(() -> server.count("action=action_package_added&opt_packagename=com.example.game") == 1);

        // hyUid follows the device data: initialising again with the same Android ID keeps it,
        // while a different ID changes it.
        String hyUid = Global.hyUid;
        initOnDevice("a1b2c3");
        assertEquals(hyUid, Global.hyUid);
        initOnDevice("d4e5f6");
        assertNotEquals(hyUid, Global.hyUid);
    }

    @Test
    public void titleBarShowsDebugInfoFromEleventhTap() {
        initOnDevice("a1b2c3");
        HyAdXTitleBar titleBar = new HyAdXTitleBar(activity);
        // The title bar counts taps: the first ten show nothing, and the eleventh toasts the debug
        // text with app name, package, SDK version and IMEI.
        for (int i = 0; i < 10; i++) {
            titleBar.performClick();
        }
        assertNull(ShadowToast.getLatestToast());
        titleBar.performClick();
        String text = ShadowToast.getTextOfLatestToast();
        assertTrue(text, text.contains("AppName:com.dorlenex.hyadxsdk\nAppPackage:com.dorlenex.hyadxsdk\n"
                + "OPEN_SDK_VERSION:2.1.0\n"));
        assertTrue(text, text.contains("Imei:" + IMEI));
    }

    @Test
    public void deepLinksAndImeiWithoutPermission() {
        // Only http and https count as web links; any other scheme is treated as a deep link.
        assertFalse(HyAdXIntentUtils.isDeepLink("http://127.0.0.1/a"));
        assertFalse(HyAdXIntentUtils.isDeepLink("https://127.0.0.1/a"));
        assertTrue(HyAdXIntentUtils.isDeepLink("hyapp://detail/1"));
        // init runs here without READ_PHONE_STATE, so Global.imei falls back to the empty string.
        HyAdXSdk.init(activity, "2.1.0", 21);
        assertEquals("", Global.imei);
    }
}
