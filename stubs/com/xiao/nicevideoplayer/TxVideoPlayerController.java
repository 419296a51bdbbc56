/*
 * Stand-in for the video player library's controller (not served): shows the title and the
 * player's state over the video.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library's controller, which has its own play, progress and full-screen controls, this
 * one shows only two text labels.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final TextView title;
    private final TextView state;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = label(context, Gravity.TOP | Gravity.START);
        state = label(context, Gravity.BOTTOM | Gravity.START);
    }

    private TextView label(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(24, 16, 24, 16);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void setState(String text) {
        state.setText(text);
    }
}
