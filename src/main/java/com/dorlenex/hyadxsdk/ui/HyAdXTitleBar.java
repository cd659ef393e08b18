/*
 * A white title bar of height 50 built in code. It has a single-line centered title, a "<" back
 * label at the left, a "×" button at the right and a grey line of height 1 along the bottom.
 * Callers reach the parts through the public fields to set text and click handlers. A listener on
 * the bar itself counts clicks. After more than ten, each click shows a long toast with app and
 * SDK details, read through HyAdXSdk and HyAdXAppUtils, so HyAdXSdk.init must have run first.
 */
package com.dorlenex.hyadxsdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlenex.hyadxsdk.sdk.HyAdXSdk;
import com.dorlenex.hyadxsdk.utils.HyAdXAppUtils;
import com.dorlenex.hyadxsdk.utils.HyAdXTool;

public class HyAdXTitleBar extends FrameLayout {

    public TextView title;
    public TextView goBack;
    public View bottomLine;
    public TextView rightButton;
    /**
     * The count is never reset. From the 11th click on, every click shows the toast.
     */
    private int clickCount;

    public HyAdXTitleBar(Context context) {
        super(context);
        init(context);
    }

    public HyAdXTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HyAdXTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.setBackgroundColor(Color.WHITE);
        // The bar sets its own layout params, a full-width height of 50 plus a bottom margin of 1;
        // these hold until the parent replaces them.
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HyAdXTool.DpToPx(context,50));
        lp.setMargins(0,0,0,HyAdXTool.DpToPx(context,1));
        this.setLayoutParams(lp);

        title = new TextView(context);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title fills the bar minus 50 on each side. With one line and an end ellipsis, a long
        // title is cut with "…" instead of wrapping.
        titleLp.setMargins(HyAdXTool.DpToPx(context,50), 0, HyAdXTool.DpToPx(context,50), 0);
        title.setLayoutParams(titleLp);
        title.setGravity(Gravity.CENTER);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        this.addView(title);

        goBack = new TextView(context);
        // The back label is 50 wide with a left margin of 15, so it covers 15 to 65 from the left
        // edge.
        LayoutParams goBackLp = new LayoutParams(HyAdXTool.DpToPx(context,50), ViewGroup.LayoutParams.MATCH_PARENT);
        goBackLp.gravity = Gravity.LEFT;
        goBackLp.setMargins(HyAdXTool.DpToPx(context,15),0,0,0);
        goBack.setLayoutParams(goBackLp);
        goBack.setGravity(Gravity.CENTER_VERTICAL);
        goBack.setTextColor(Color.BLACK);
        goBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        goBack.setText("<");
        this.addView(goBack);

        rightButton = new TextView(context);
        LayoutParams rightButtonLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightButtonLp.gravity = Gravity.RIGHT;
        rightButtonLp.setMargins(0,0, HyAdXTool.DpToPx(context,15),0);
        rightButton.setLayoutParams(rightButtonLp);
        rightButton.setGravity(Gravity.CENTER_VERTICAL);
        // A maximum width of 100 stops a longer right-button text from spreading across the title.
        rightButton.setMaxWidth(HyAdXTool.DpToPx(context,100));
        rightButton.setTextColor(Color.BLACK);
        rightButton.setText("×");
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        this.addView(rightButton);

        // Added last, so the line at the bottom edge draws above the other children.
        bottomLine = new View(context);
        LayoutParams bottomLineLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HyAdXTool.DpToPx(context,1));
        bottomLineLp.gravity = Gravity.BOTTOM;
        bottomLine.setLayoutParams(bottomLineLp);
        bottomLine.setBackgroundColor(0xffb6b6b6);
        this.addView(bottomLine);

        // The listener is on the bar, not on a child. The title, back and right TextViews are not
        // clickable unless a caller makes them so, and clicks on them fall through here.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount > 10) {
                    // It uses HyAdXSdk's stored application context, not the bar's own context.
                    // The toast shows the app name, package, open SDK version, a fixed SDK version
                    // string, the IMEI and the OAID.
                    Toast.makeText(HyAdXSdk.getContext(),
                            "AppName:" + HyAdXAppUtils.getAppName(HyAdXSdk.getContext()) + "\n" +
                                    "AppPackage:" + HyAdXAppUtils.getAppPackage() + "\n" +
                                    "OPEN_SDK_VERSION:" + HyAdXSdk.getOpenSdkVersion() + "\n" +
                                    "SDK_VERSION:1.2.38" + "\n" +
                                    "Imei:" + HyAdXAppUtils.getImei() + "\n" +
                                    "Oaid:" + HyAdXAppUtils.getOAID(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
