/*
 * A VideoView subclass whose only addition is a constructor taking a context.
 */
package com.dorlenex.hyadxsdk.ui;

import android.content.Context;
import android.widget.VideoView;

/**
 * 视频广告播放控件
 */
public class HyAdXVideoView extends VideoView {

    public HyAdXVideoView(Context context) {
        super(context);
    }
}
