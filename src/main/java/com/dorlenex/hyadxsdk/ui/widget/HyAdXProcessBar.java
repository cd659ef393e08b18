/*
 * Draws a horizontal progress bar on a TextView. onDraw paints the span from the left edge up to
 * progress over max in progressColor and the rest in backgroundColor, then draws the text. setMax
 * and setProgress redraw at once, while the colour setters only store the value for the next draw.
 */
package com.dorlenex.hyadxsdk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlenex.hyadxsdk.interfoot.HyAdXProgressAble;

public class HyAdXProcessBar extends TextView implements
        HyAdXProgressAble {

    private int max = 100;
    private int progress = 0;
    private int backgroundColor = Color.WHITE;
    private int progressColor = 0xff009688;

    public HyAdXProcessBar(Context context) {
        super(context);
    }

    public HyAdXProcessBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HyAdXProcessBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXProcessBar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        Paint P = new Paint();
        P.setStyle(Paint.Style.STROKE);
        P.setAntiAlias(true);
        P.setStrokeWidth(width);
        P.setColor(progressColor);
        // The split point uses integer arithmetic, multiplying before dividing. With width 300,
        // max 100 and progress 40 it is 40 * 300 / 100 = 120. max must not be zero, or this
        // divides by zero.
        canvas.drawLine(0, height/2, progress * width/max, height/2, P);

        Paint PBackground = new Paint();
        PBackground.setStyle(Paint.Style.STROKE);
        PBackground.setAntiAlias(true);
        PBackground.setStrokeWidth(width);
        PBackground.setColor(backgroundColor);
        canvas.drawLine(progress * width/max, height/2, width, height/2, PBackground);
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    /**
     * No invalidate here; the change shows on the next redraw.
     */
    public void setProgressColor(int color){
        progressColor = color;
    }

    public void setMax(int max){
        this.max = max;
        invalidate();
    }

    /**
     * Values are not clamped, so progress above max pushes the split point past the right edge.
     */
    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
