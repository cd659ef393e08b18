/*
 * Checks the video proxy from HyAdXHttpProxyCacheServer.getProxy() against a TestServer origin. A
 * successful video is fetched from the origin once and then served again with identical bytes. An
 * origin error reaches the client with its status, and the origin is asked again each time.
 */
package com.dorlenex.hyadxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlenex.hyadxsdk.proxy.HyAdXHttpProxyCacheServer;
import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyCacheServerTest {

    private TestServer origin;

    @Before
    public void setUp() throws Exception {
        HyAdXSdk.init(Robolectric.buildActivity(Activity.class).setup().get(), "2.1.0", 21);
        origin = new TestServer();
    }

    @After
    public void tearDown() {
        origin.stop();
    }

    private static byte[] fetch(String videoUrl, int status) throws Exception {
        // Every request goes through the proxy URL, so the origin only sees what the proxy
        // forwards.
        String proxyUrl = HyAdXHttpProxyCacheServer.getProxy().getProxyUrl(videoUrl);
        HttpURLConnection conn = (HttpURLConnection) new URL(proxyUrl).openConnection();
        assertEquals(status, conn.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // HttpURLConnection throws from getInputStream for error statuses, so the body is read
        // only for 200.
        if (status == 200) {
            try (InputStream in = conn.getInputStream()) {
                for (int b; (b = in.read()) != -1; ) {
                    bytes.write(b);
                }
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void secondFetchIsServedFromCache() throws Exception {
        // 20000 bytes whose values wrap every 256, so a truncated or shifted body fails the
        // comparison.
        byte[] video = new byte[20000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        origin.route("/ad.mp4", video);
        assertArrayEquals(video, fetch(origin.url("/ad.mp4"), 200));
        assertArrayEquals(video, fetch(origin.url("/ad.mp4"), 200));
        // One origin hit for two fetches shows that the second fetch came from the cache.
        assertEquals(1, origin.count("/ad.mp4"));
    }

    @Test
    public void originErrorReachesPlayerAndIsNotCached() throws Exception {
        fetch(origin.url("/gone.mp4"), 404);
        fetch(origin.url("/gone.mp4"), 404);
        assertEquals(2, origin.count("/gone.mp4"));
    }
}
