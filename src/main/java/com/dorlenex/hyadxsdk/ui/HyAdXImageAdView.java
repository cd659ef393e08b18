/*
 * The LinearLayout version of the one-shot show callback. The first dispatchDraw that runs with a
 * listener set calls onShow, and every later draw only logs.
 */
package com.dorlenex.hyadxsdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorlenex.hyadxsdk.utils.HyAdXLog;

public class HyAdXImageAdView extends LinearLayout {

    public interface adListener {
        void onShow();
    }

    private HyAdXImageAdView.adListener adListener;

    public void setOnAdListener(HyAdXImageAdView.adListener adListener){
        this.adListener = adListener;
    }

    /**
     * Set only when onShow fires, so a listener attached after the first draws still gets one
     * callback on the next draw.
     */
    private boolean drawn;

    private String TAG = "HyAdXImageAdView";

    public HyAdXImageAdView(Context context) {
        super(context);
    }

    public HyAdXImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyAdXImageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXImageAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 首次绘制时回调onShow
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The children are drawn before this check, so onShow reports content already on the
        // canvas.
        if (!drawn && adListener != null) {
            drawn = true;
            adListener.onShow();
        }
        HyAdXLog.Debug(TAG,"dispatchDraw: ");
    }
}
