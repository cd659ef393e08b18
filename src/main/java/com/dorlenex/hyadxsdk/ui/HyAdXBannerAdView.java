/*
 * A FrameLayout container for a banner that tells a registered listener, once, that it has drawn
 * its children. The show signal comes from the first dispatchDraw that runs while a listener is
 * set.
 */
package com.dorlenex.hyadxsdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorlenex.hyadxsdk.utils.HyAdXLog;

public class HyAdXBannerAdView extends FrameLayout {


    public interface adListener {
        void onShow();
    }

    private HyAdXBannerAdView.adListener adListener;

    public void setOnAdListener(HyAdXBannerAdView.adListener adListener){
        this.adListener = adListener;
    }

    /**
     * This flag is set only when the listener actually fires. Draws that happen before
     * setOnAdListener do not use up the one-time callback.
     */
    private boolean drawn;

    private String TAG = "HyAdXBannerAdView";

    public HyAdXBannerAdView(Context context) {
        super(context);
    }

    public HyAdXBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyAdXBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 首次绘制时回调onShow
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // super.dispatchDraw has already drawn the children, so onShow comes after content is on
        // the canvas; later draws only log.
        if (!drawn && adListener != null) {
            drawn = true;
            adListener.onShow();
        }
        HyAdXLog.Debug(TAG,"dispatchDraw: ");
    }
}
