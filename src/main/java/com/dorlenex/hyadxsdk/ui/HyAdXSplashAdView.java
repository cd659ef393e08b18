/*
 * The splash-screen version of the one-shot show callback, built on FrameLayout. The first
 * dispatchDraw that runs with a listener set calls onShow after the children are drawn, and later
 * draws only log.
 */
package com.dorlenex.hyadxsdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorlenex.hyadxsdk.utils.HyAdXLog;

public class HyAdXSplashAdView extends FrameLayout {

    public interface adListener {
        void onShow();
    }

    private HyAdXSplashAdView.adListener adListener;

    public void setOnAdListener(HyAdXSplashAdView.adListener adListener){
        this.adListener = adListener;
    }

    /**
     * Becomes true only inside the listener branch. Without a listener, draws leave it false, and
     * the callback waits for a later draw.
     */
    private boolean drawn;

    private String TAG = "HyAdXSplashAdView";

    public HyAdXSplashAdView(Context context) {
        super(context);
    }

    public HyAdXSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyAdXSplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXSplashAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 首次绘制时回调onShow
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Checking the flag before the listener means onShow is called at most once per view
        // instance, however often the view redraws.
        if (!drawn && adListener != null) {
            drawn = true;
            adListener.onShow();
        }
        HyAdXLog.Debug(TAG,"dispatchDraw: ");
    }
}
