/*
 * Renders SDK views offscreen with Robolectric's native graphics, then compares pixels or checks
 * view trees. The draw helper gives a view an exact size, lays it out and paints it into a fresh
 * bitmap; the landing page test reuses it for its progress bar. The tests cover the ad views'
 * one-time show callback, the child order that HyAdXMotivateVideoLayout builds, and that the mute,
 * deletable and progress widgets change what they paint as their state changes.
 */
package com.dorlenex.hyadxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenex.hyadxsdk.ui.HyAdXBannerAdView;
import com.dorlenex.hyadxsdk.ui.HyAdXImageAdView;
import com.dorlenex.hyadxsdk.ui.HyAdXMotivateVideoLayout;
import com.dorlenex.hyadxsdk.ui.HyAdXSplashAdView;
import com.dorlenex.hyadxsdk.ui.HyAdXVideoView;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXDeletableTextView;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXMuteTextView;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXProcessBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HyAdXViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * EXACTLY specs force the view to width × height whatever its own size rules, and layout
     * places it at the origin; a view that was never measured and laid out has zero size and
     * paints nothing.
     */
    static Bitmap draw(View view, int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // ARGB_8888 keeps full 32-bit colour, so getPixel can be compared with exact ARGB values.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void adViewsReportShowOnceOnFirstDrawWithListener() {
        int[] shows = new int[3];
        HyAdXBannerAdView banner = new HyAdXBannerAdView(context);
        HyAdXImageAdView image = new HyAdXImageAdView(context);
        HyAdXSplashAdView splash = new HyAdXSplashAdView(context);
        View[] views = {banner, image, splash};
        // This first draw has no listener. A show here must not use up the single report: once
        // listeners are set, the next draw reports and the one after it doesn't, giving exactly 1
        // each.
        for (View view : views) {
            draw(view, 10, 10);
        }
        banner.setOnAdListener(() -> shows[0]++);
        image.setOnAdListener(() -> shows[1]++);
        splash.setOnAdListener(() -> shows[2]++);
        for (View view : views) {
            draw(view, 10, 10);
            draw(view, 10, 10);
        }
        assertArrayEquals(new int[]{1, 1, 1}, shows);
    }

    @Test
    public void motivateVideoLayoutBuildsItsViewsInOrder() {
        HyAdXMotivateVideoLayout layout = new HyAdXMotivateVideoLayout(context);
        // Later children draw over earlier ones, so the video sits at the back and bottom on top,
        // with post, mute, timeCancel and messageView between them in this order.
        View[] order = {layout.videoView, layout.post, layout.mute, layout.timeCancel, layout.messageView, layout.bottom};
        assertEquals(order.length, layout.getChildCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], layout.getChildAt(i));
        }
        assertTrue(layout.videoView instanceof HyAdXVideoView);
        // bottom holds the logo row, the details button, and the ad label wrapped in its own
        // group, at indices 0, 1 and 2.
        ViewGroup logoRow = (ViewGroup) layout.bottom.getChildAt(0);
        assertEquals(layout.videoLogo, logoRow.getChildAt(0));
        assertEquals(layout.title, logoRow.getChildAt(1));
        assertEquals("查看详情", ((TextView) layout.bottom.getChildAt(1)).getText().toString());
        assertEquals("广告", ((TextView) ((ViewGroup) layout.bottom.getChildAt(2)).getChildAt(0)).getText().toString());
    }

    @Test
    public void widgetsDrawMuteDeleteAndProgress() {
        HyAdXMuteTextView mute = new HyAdXMuteTextView(context);
        Bitmap sound = draw(mute, 50, 50);
        // setMute must both update getMute and change the drawn icon; the test only checks that
        // the two bitmaps differ.
        mute.setMute(true);
        assertTrue(mute.getMute());
        assertFalse(draw(mute, 50, 50).sameAs(sound));

        HyAdXDeletableTextView delete = new HyAdXDeletableTextView(context);
        // Set false explicitly so the baseline doesn't depend on the widget's default.
        delete.setDeletable(false);
        Bitmap plain = draw(delete, 50, 50);
        delete.setDeletable(true);
        assertFalse(draw(delete, 50, 50).sameAs(plain));

        HyAdXProcessBar bar = new HyAdXProcessBar(context);
        bar.setBackgroundColor(0xff0000ff);
        bar.setProgressColor(0xffff0000);
        // At progress 30 in a 100 px wide bar, pixel 10 lies inside the filled part and pixel 80
        // outside it, so the bar fills from the left in proportion to progress.
        bar.setProgress(30);
        Bitmap progress = draw(bar, 100, 20);
        assertEquals(0xffff0000, progress.getPixel(10, 10));
        assertEquals(0xff0000ff, progress.getPixel(80, 10));
    }
}
