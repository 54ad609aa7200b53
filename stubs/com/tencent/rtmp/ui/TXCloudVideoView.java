// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a video renderer: the view the
// players draw into. Having no decoder, the stand-in draws a line of text saying what is playing
// (the address, paused, muted) in place of the frames.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {
    private final TextView mFrame;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mFrame = new TextView(context);
        mFrame.setTextColor(Color.WHITE);
        mFrame.setGravity(Gravity.CENTER);
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears the picture of the last playback.
     */
    public void removeVideoView() {
        mFrame.setText("");
    }

    /**
     * What a player shows: its address and state, or nothing once stopped.
     */
    public void showFrame(String url, boolean playing, boolean mute) {
        if (url == null) {
            mFrame.setText("");
            return;
        }
        mFrame.setText((playing ? "▶ " : "❚❚ ") + url + (mute ? " (静音)" : ""));
    }
}
