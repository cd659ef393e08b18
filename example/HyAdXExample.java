/*
 * Drives the SDK end to end as a host app would. A local HTTP server answers the landing-page and
 * click requests, and an ad is registered under a search id. A banner holding a button wired to
 * HyAdXGoDetailListener is then laid out, drawn and clicked. The click is expected to start
 * HyAdXOpenProxyActivity, and the test builds that activity from the captured intent to read which
 * URL its web view loaded. The server starts first because every URL given to the SDK is built
 * from its port.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenex.hyadxsdk.global.Global;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.listener.HyAdXGoDetailListener;
import com.dorlenex.hyadxsdk.opensdk.HyAdXOpenProxyActivity;
import com.dorlenex.hyadxsdk.request.HyAdXRespBody;
import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;
import com.dorlenex.hyadxsdk.ui.HyAdXBannerAdView;
import com.dorlenex.hyadxsdk.ui.HyAdXWebViewLayout;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXProcessBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host app's part, run under Robolectric: starts the SDK, shows a banner ad with a button,
 * draws and clicks it, and opens the landing page served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HyAdXExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back into base below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same small HTML page, so the landing URL and the click report URL
        // both answer 200, and each request is printed.
        server.createContext("/", exchange -> {
            System.out.println("server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] page = "<html><title>Ad</title><body>Landing page</body></html>".getBytes("UTF-8");
            // The exact byte length of the UTF-8 page is sent so the client knows where the body
            // ends.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init runs before anything reads HyAdXSdk.getContext() or Global.hyUid, as the next line
        // does.
        HyAdXSdk.init(activity, "2.1.0", 21);
        System.out.println("init: " + HyAdXSdk.getContext().getPackageName() + ", hyUid " + Global.hyUid);

        // The ad, as the SDK keeps it under its search id.
        HyAdXRespBody ad = new HyAdXRespBody();
        ad.cUrl = base + "/landing";
        // The key must match the search id passed to the click listener below; the landing-page
        // activity also looks the ad up by this id and closes when it is missing.
        Global.RespBody.put("search-1", ad);

        HyAdXBannerAdView banner = new HyAdXBannerAdView(activity);
        HyAdXProcessBar button = new HyAdXProcessBar(activity);
        button.setText("查看详情");
        banner.addView(button);
        activity.setContentView(banner);
        banner.setOnAdListener(() -> System.out.println("onShow"));

        HyAdXGoDetailListener click = new HyAdXGoDetailListener(activity, "search-1");
        click.setCUrl(ad.cUrl);
        click.setClickUrls(new ArrayList<>(Arrays.asList(base + "/click")));
        // The dynamic proxy implements every HyAdXListener method by printing its name and
        // arguments; returning null only works for methods whose return type is void or an object,
        // because a primitive return would throw.
        click.setHyAdXListener((HyAdXListener) Proxy.newProxyInstance(HyAdXListener.class.getClassLoader(),
                new Class<?>[]{HyAdXListener.class}, (proxy, method, args) -> {
                    System.out.println(method.getName() + " " + Arrays.toString(args));
                    return null;
                }));
        button.setOnClickListener(click);

        // Exact 480x120 specs followed by layout give the banner and button real sizes before they
        // are drawn into an offscreen bitmap.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 120);
        banner.draw(new Canvas(Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888)));
        // performClick runs the listener set above synchronously on this thread.
        button.performClick();

        // Robolectric records started activities instead of launching them; this pops the one the
        // click started, which carries the plugin class name and search id as extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getClassName() + " " + started.getExtras());
        Activity page = Robolectric.buildActivity(HyAdXOpenProxyActivity.class, started).setup().get();
        // The plugin's setContentView goes to the proxy, so the layout is the first child of the
        // proxy's content frame.
        HyAdXWebViewLayout layout = (HyAdXWebViewLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("landing page loads: " + shadowOf(layout.webView).getLastLoadedUrl());
        // Leaves time for requests sent from background threads, such as the click report, to
        // reach the server before it stops.
        Thread.sleep(500);
        server.stop(0);
    }
}
