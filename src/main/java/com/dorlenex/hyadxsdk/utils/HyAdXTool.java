/*
 * Converts dp to pixels with the display density, truncating the result: 10dp at density 2.75 is
 * 27.5, returned as 27.
 */
package com.dorlenex.hyadxsdk.utils;

import android.content.Context;
import android.util.TypedValue;

public class HyAdXTool {

    /**
     * dp 转 px
     */
    public static int DpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
