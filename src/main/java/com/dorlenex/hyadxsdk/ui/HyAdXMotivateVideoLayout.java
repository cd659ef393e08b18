/*
 * Builds a full-screen video ad layout entirely in code, with no XML. The black FrameLayout stacks
 * these children in order: a video view, a poster image, a mute control at top-left, a countdown
 * or close control at top-right, and a message text. A bottom panel holds a logo and title row, a
 * detail button and an ad label row. Each constructor calls init once, and init fills the public
 * fields. Callers then use those fields to set content and to show the parts that start out GONE:
 * the poster, mute, timeCancel and messageView.
 */
package com.dorlenex.hyadxsdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenex.hyadxsdk.context.HyAdXConst;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXDeletableTextView;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXMuteTextView;
import com.dorlenex.hyadxsdk.ui.widget.HyAdXProcessBar;
import com.dorlenex.hyadxsdk.utils.HyAdXTool;

public class HyAdXMotivateVideoLayout extends FrameLayout {

    /**
     * All public child views are created and assigned in init, and they are non-null once any
     * constructor returns.
     */
    public HyAdXVideoView videoView;
    public ImageView post;
    public HyAdXMuteTextView mute;
    public HyAdXDeletableTextView timeCancel;
    public TextView messageView;
    public LinearLayout bottom;
    public ImageView videoLogo;
    public TextView title;
    public HyAdXProcessBar gotoDetail;
    public TextView ad;
    public TextView ad_source;


    public HyAdXMotivateVideoLayout(Context context) {
        super(context);
        init(context);
    }

    public HyAdXMotivateVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HyAdXMotivateVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyAdXMotivateVideoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    public void init(Context context) {
        this.setBackgroundColor(Color.BLACK);

        // The video is the first child, so it is lowest in the FrameLayout's drawing order, and
        // every later child draws over it.
        videoView = new HyAdXVideoView(context);
        videoView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.addView(videoView);

        // The poster fills the same area as the video and sits above it, but starts GONE until a
        // caller shows it.
        post = new ImageView(context);
        LayoutParams postLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        postLp.gravity = Gravity.CENTER;
        post.setLayoutParams(postLp);
        post.setVisibility(View.GONE);
        this.addView(post);

        mute = new HyAdXMuteTextView(context);
        // A square of 25 on each side, converted by HyAdXTool.DpToPx; the margins of 10 set it off
        // from the top-left corner.
        LayoutParams muteLp = new LayoutParams(HyAdXTool.DpToPx(context, 25), HyAdXTool.DpToPx(context, 25));
        muteLp.gravity = Gravity.LEFT;
        muteLp.setMargins(HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10));
        // The negative top padding of 2 lifts the mute text upward inside its square.
        mute.setPadding(0, HyAdXTool.DpToPx(context, -2), 0, 0);
        mute.setGravity(Gravity.CENTER);
        mute.setLayoutParams(muteLp);
        mute.setVisibility(View.GONE);
        mute.setTextColor(HyAdXConst.COLOR_CIRCLE_TEXT);
        mute.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.addView(mute);

        timeCancel = new HyAdXDeletableTextView(context);
        LayoutParams lp = new LayoutParams(HyAdXTool.DpToPx(context, 25), HyAdXTool.DpToPx(context, 25));
        lp.gravity = Gravity.RIGHT;
        // Mirrors the mute control at the top-right: a top margin of 10 and a right margin of 10,
        // with no left or bottom margin.
        lp.setMargins(0, HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), 0);
        timeCancel.setGravity(Gravity.CENTER);
        timeCancel.setLayoutParams(lp);
        timeCancel.setVisibility(View.GONE);
        timeCancel.setTextColor(HyAdXConst.COLOR_CIRCLE_TEXT);
        timeCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.addView(timeCancel);

        messageView = new TextView(context);
        LayoutParams messageViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, HyAdXTool.DpToPx(context, 25));
        messageViewLp.gravity = Gravity.RIGHT;
        // The right margin of 40 keeps this text clear of timeCancel. timeCancel reaches 25 + 10 =
        // 35 in from the right edge, which leaves a gap of 5.
        messageViewLp.setMargins(HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 40), HyAdXTool.DpToPx(context, 10));
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(messageViewLp);
        messageView.setVisibility(View.GONE);
        // ARGB white with alpha 0xaa, roughly two-thirds opaque, so the text stays over the video
        // without hiding it fully.
        messageView.setTextColor(0xaaffffff);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.addView(messageView);


        // A vertical panel at the bottom edge. Its rows appear in the order they are added: the
        // logo and title row, then gotoDetail, then ll_sign.
        bottom = new LinearLayout(context);
        LayoutParams bottomLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLp.gravity = Gravity.BOTTOM;
        bottom.setLayoutParams(bottomLp);
        bottom.setPadding(HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10));
        // White at alpha 0xcc, about 80 percent opaque, so the video shows faintly through the
        // panel.
        bottom.setBackgroundColor(0xccffffff);
        bottom.setOrientation(LinearLayout.VERTICAL);
        this.addView(bottom);

        // No orientation is set, so the LinearLayout default, horizontal, puts videoLogo and title
        // side by side, centered vertically.
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setPadding(0, 0, 0, HyAdXTool.DpToPx(context, 5));
        bottom.addView(ll);

        videoLogo = new ImageView(context);
        // The logo is fixed at 60 by 60; CENTER_CROP fills that square and trims any overflow
        // instead of letterboxing.
        LayoutParams videoLogLp = new LayoutParams(HyAdXTool.DpToPx(context, 60), HyAdXTool.DpToPx(context, 60));
        videoLogo.setLayoutParams(videoLogLp);
        videoLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ll.addView(videoLogo);

        title = new TextView(context);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(HyAdXTool.DpToPx(context, 5), HyAdXTool.DpToPx(context, 5), HyAdXTool.DpToPx(context, 5), HyAdXTool.DpToPx(context, 5));
        title.setLayoutParams(titleLp);
        // The title wraps to at most two lines at 20sp, in black to read against the light panel.
        title.setMaxLines(2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.BLACK);
        ll.addView(title);

        gotoDetail = new HyAdXProcessBar(context);
        LayoutParams gotoDetialLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The detail button spans the panel width minus 20 on each side. Its inner padding of 10
        // gives the label room.
        gotoDetialLp.setMargins(HyAdXTool.DpToPx(context, 20), HyAdXTool.DpToPx(context, 5), HyAdXTool.DpToPx(context, 20), HyAdXTool.DpToPx(context, 5));
        gotoDetail.setLayoutParams(gotoDetialLp);
        gotoDetail.setPadding(HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10), HyAdXTool.DpToPx(context, 10));
        gotoDetail.setGravity(Gravity.CENTER);
        gotoDetail.setBackgroundColor(0xff4492d3);
        // setProgressColor gets a teal that differs from the blue background set just above.
        gotoDetail.setProgressColor(0xff009688);
        gotoDetail.setText("查看详情");
        gotoDetail.setTextColor(Color.WHITE);
        bottom.addView(gotoDetail);


        // This row is built in full and added to bottom only at the end of init, so it sits below
        // gotoDetail.
        LinearLayout ll_sign = new LinearLayout(context);
        ll_sign.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_sign.setGravity(Gravity.CENTER_VERTICAL);
        ll_sign.setPadding(0, 0, 0, HyAdXTool.DpToPx(context, 5));
        ll_sign.setOrientation(LinearLayout.HORIZONTAL);

        ad = new TextView(context);
        ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A fixed label; ad_source next to it starts with no text and is filled by the caller.
        ad.setText("广告");
        ad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        ad.setTextColor(0xfff2f2f2);
        ll_sign.addView(ad);

        ad_source = new TextView(context);
        ad_source.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 15 of left padding is in raw pixels, unlike the other sizes here, which go through
        // DpToPx.
        ad_source.setPadding(15, 0, 0, 0);
        ad_source.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        ad_source.setTextColor(0xfff2f2f2);
        ll_sign.addView(ad_source);

        bottom.addView(ll_sign);
    }

}
