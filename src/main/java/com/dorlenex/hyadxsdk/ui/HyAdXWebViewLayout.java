/*
 * Builds a white vertical stack of a title bar, a thin progress bar and a HyAdXWebView, created in
 * that order by init from every constructor. The children are exposed as public fields so callers
 * can wire them together, for example feeding web view progress into progressBar.
 */
package com.dorlenex.hyadxsdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorlenex.hyadxsdk.ui.widget.HyAdXProcessBar;
import com.dorlenex.hyadxsdk.utils.HyAdXTool;

public class HyAdXWebViewLayout extends LinearLayout{

    public HyAdXTitleBar titleBar;

    public HyAdXProcessBar progressBar;

    public HyAdXWebView webView;

    public HyAdXWebViewLayout(Context context) {
        super(context);
        init(context);
    }

    public HyAdXWebViewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public HyAdXWebViewLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXWebViewLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        // Children are added top to bottom, so the order of the addView calls sets the on-screen
        // order.
        titleBar = new HyAdXTitleBar(context);
        addView(titleBar);

        progressBar = new HyAdXProcessBar(context);
        // Height is 1 dp converted to pixels, so the bar stays one density-independent pixel tall
        // on any screen.
        LinearLayout.LayoutParams processParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, HyAdXTool.DpToPx(context,1f));
        progressBar.setLayoutParams(processParams);
        // A max of 100 matches the 0 to 100 range that WebChromeClient reports for page progress.
        progressBar.setMax(100);
        addView(progressBar);

        webView = new HyAdXWebView(context);
        // Filling the parent after the two fixed-height rows lets the web view take the remaining
        // height.
        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLayoutParams);
        addView(webView);
    }
}
