/*
 * Draws a round button: a filled circle, centred and sized to the smaller half of the view. When
 * deletable is set it paints a cross inside the circle and skips the text; otherwise it draws the
 * view's text over the circle.
 */
package com.dorlenex.hyadxsdk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlenex.hyadxsdk.context.HyAdXConst;
import com.dorlenex.hyadxsdk.utils.HyAdXLog;

public class HyAdXDeletableTextView extends TextView {

    private boolean deletable;

    public HyAdXDeletableTextView(Context context) {
        super(context);
    }

    public HyAdXDeletableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HyAdXDeletableTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXDeletableTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Also sets the text to two spaces. setText makes the view request a new layout and redraw, so
     * the new flag shows without a separate invalidate.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        setText("  ");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is the smaller of half the width and half the height, so the circle fits. For
        // example, 100 by 60 gives a centre of (50, 30) and r of 30.
        int vMidXIndex = getWidth()/2;
        int vMidYIndex = getHeight()/2;

        int r;
        if (vMidYIndex > vMidXIndex){
            r = vMidXIndex;
        } else {
            r = vMidYIndex;
        }

        Paint P_Circle = new Paint();
        P_Circle.setStyle(Paint.Style.FILL);
        P_Circle.setAntiAlias(true);
        P_Circle.setStrokeWidth(1);
        P_Circle.setColor(HyAdXConst.COLOR_CIRCLE_BACKGROUND);
        canvas.drawCircle(vMidXIndex,vMidYIndex, r ,P_Circle);

        if (deletable){
            Paint P_X = new Paint();
            P_X.setStyle(Paint.Style.STROKE);
            P_X.setAntiAlias(true);
            P_X.setStrokeWidth(4);
            P_X.setColor(HyAdXConst.COLOR_CIRCLE_TEXT);
            // Each stroke is inset by half the radius from the circle's bounding square. For r 30
            // at centre (50, 30), XSize is 15, so the strokes run from (35, 15) to (65, 45) and
            // from (65, 15) to (35, 45).
            float XSize = r * 0.5f;

            HyAdXLog.Debug("HyAdXDeletableTextView","top:" + getTop()
                    + " right:" + getRight()
                    + " left:" + getLeft()
                    + " bottom:" + getBottom());

            HyAdXLog.Debug("HyAdXDeletableTextView", (getRight() - getLeft() - r - XSize) + "");
            canvas.drawLine(getWidth()/2-r + XSize , getHeight()/2-r+XSize,
                    getWidth()/2+r-XSize,getHeight()/2+r-XSize, P_X);

            canvas.drawLine(getWidth()/2+r-XSize , getHeight()/2-r+XSize,
                    getWidth()/2-r+XSize,getHeight()/2+r-XSize, P_X);
        }else {
            super.onDraw(canvas);
        }
    }


}
