// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer: the view that plays
// an SVGA animation. The stand-in keeps the animation, frame and loop count it is given; while it
// plays it shows the animation's still frame, and it clears it when it stops (it is a plain image view).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    private SVGAVideoEntity mVideoItem;
    private int mLoops;
    private int mFrame;
    private boolean mAnimating;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    /** Moves to frame; andPlay starts playing from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        mFrame = frame;
        mAnimating = andPlay && mVideoItem != null;
        if (mAnimating) {
            setImageBitmap(mVideoItem.frame);
        }
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void stopAnimation() {
        mAnimating = false;
        setImageDrawable(null);
    }
}
