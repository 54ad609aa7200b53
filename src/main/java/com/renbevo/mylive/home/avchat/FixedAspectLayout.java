/*
 * Frame layout that, once it has a positive X:Y ratio from XML attributes or setAspectRatio, sizes
 * itself to that ratio and then measures its children at that exact size. onMeasure reads each
 * dimension's measure spec, marks an unspecified dimension as unknown (-1), and derives the
 * missing side from the known one. findFitRect keeps a width and computes height = width*Y/X. With
 * no ratio set, measuring is a plain FrameLayout pass.
 */
package com.renbevo.mylive.home.avchat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renbevo.mylive.R;

public class FixedAspectLayout extends FrameLayout{

    /**
     * Anchor codes for findFitRect, naming the corner the fitted rect keeps; any other value
     * centers it.
     */
    private static final int ANCHOR_LEFT_TOP = 0;
    private static final int ANCHOR_RIGHT_TOP = 1;
    private static final int ANCHOR_RIGHT_BOTTOM = 2;
    private static final int ANCHOR_LEFT_BOTTOM = 3;
    private static final int ANCHOR_CENTER = 4;

    /**
     * Zero means no ratio; onMeasure applies one only when both parts are positive.
     */
    private int mRatioX;
    private int mRatioY;

    public FixedAspectLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FixedAspectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }



    public FixedAspectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FixedAspectLayout, defStyleAttr, 0);
        // aspectRatioX and aspectRatioY are read as the ratio; unless both are positive, no ratio is
        // set and measuring behaves like a plain FrameLayout.
        final int ratioX = a.getInt(R.styleable.FixedAspectLayout_aspectRatioX, 0);
        final int ratioY = a.getInt(R.styleable.FixedAspectLayout_aspectRatioY, 0);
        if (ratioX > 0 && ratioY > 0 ) {
            setAspectRatio(ratioX, ratioY);
        }
        a.recycle();
    }

    /**
     * Zero or negative parts throw; setting the same ratio again skips requestLayout.
     */
    public void setAspectRatio(int ratioX, int ratioY){
        if (ratioX <= 0 || ratioY <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive");
        }
        if ((ratioX != mRatioX) || (ratioY != mRatioY)) {
            mRatioX = ratioX;
            mRatioY = ratioY;
            requestLayout();
        }
    }

    /**
     * No layout is requested here, so removing the ratio takes effect on the next measure pass.
     */
    public void removeAspectRatio(){
        mRatioX = mRatioY = 0;
    }

    public boolean hasAspectRatio(){
        return mRatioX > 0 && mRatioY > 0;
    }

    /**
     * Reused across measure passes. setEmpty zeroes it each pass, so width() equals right and
     * height() equals bottom until top is changed.
     */
    private Rect mBoundRect = new Rect();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioX > 0 && mRatioY > 0) {
            mBoundRect.setEmpty();
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            switch (widthMode) {
                case MeasureSpec.EXACTLY:
                    mBoundRect.right = MeasureSpec.getSize(widthMeasureSpec);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // unspecified
                    mBoundRect.right = -1;
                    break;
                // AT_MOST is treated like EXACTLY: the size limit becomes the box the ratio must
                // fit.
                case MeasureSpec.AT_MOST:
                    mBoundRect.right = MeasureSpec.getSize(widthMeasureSpec);
                    break;
            }

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (heightMode) {
                case MeasureSpec.EXACTLY:
                    mBoundRect.bottom = MeasureSpec.getSize(heightMeasureSpec);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // unspecified
                    mBoundRect.bottom = -1;
                    break;
                case MeasureSpec.AT_MOST:
                    mBoundRect.bottom = MeasureSpec.getSize(heightMeasureSpec);
                    break;
            }

            // When both dimensions are unspecified, a normal FrameLayout measure runs first and
            // its result seeds the box before the ratio is applied.
            if (mBoundRect.right == -1 && mBoundRect.bottom == -1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                mBoundRect.right = getMeasuredWidth();
                mBoundRect.top = getMeasuredHeight();
                // calculate the bound
                findFitRect(mBoundRect, mBoundRect, mRatioX, mRatioY, ANCHOR_LEFT_TOP, true);
                mBoundRect.bottom = mBoundRect.top + (int) (mBoundRect.width() * ((float) mRatioY / mRatioX));
            } else if (mBoundRect.right == -1) {
                // Height known, width unknown: width = height*X/Y; e.g. height 900 at 16:9 gives
                // width 1600.
                mBoundRect.right =  (int) (mBoundRect.height() * ((float) mRatioX/mRatioY));
            } else if (mBoundRect.bottom == -1) {
                // Width known, height unknown: height = width*Y/X, truncated; e.g. width 1080 at
                // 16:9 gives 607.5, stored as 607.
                mBoundRect.bottom = (int) (mBoundRect.width() * ((float) (mRatioY)/mRatioX));
            } else {
                // Both known: the width is kept and the height set to width*Y/X from the top, e.g.
                // 1080 wide at 16:9 gives 607 whatever height the bound had.
                findFitRect(mBoundRect, mBoundRect, mRatioX, mRatioY, ANCHOR_LEFT_TOP, true);
            }

            // Children are measured again with exact specs matching the ratio box.
            super.onMeasure(MeasureSpec.makeMeasureSpec(mBoundRect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mBoundRect.height(), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Places a rect of the bounds' width and height nh by anchor. output may be bounds itself,
     * because every size is read before output is written; a null output gets a new Rect.
     */
    private static Rect findFitRect(Rect bounds, Rect output, int x, int y, int anchor,
                                   boolean centerIfNeeded) {
        int bw = bounds.right - bounds.left;
        int bh = bounds.bottom - bounds.top;
        // Integer arithmetic; e.g. bw 1080, y 9, x 16 gives 9720/16 = 607.
        int nh = (bw * y / x);
        if (output == null) {
            output = new Rect();
        }

        switch (anchor) {
            case ANCHOR_LEFT_TOP:
                output.set(bounds.left, bounds.top, bounds.left + bw, bounds.top + nh);
                break;
            case ANCHOR_RIGHT_TOP:
                output.set(bounds.right - bw, bounds.top, bounds.right, bounds.top + nh);
                break;
            case ANCHOR_RIGHT_BOTTOM:
                output.set(bounds.right - bw, bounds.bottom - nh, bounds.right, bounds.bottom);
                break;
            case ANCHOR_LEFT_BOTTOM:
                output.set(bounds.left, bounds.bottom - nh, bounds.left + bw, bounds.bottom);
                break;
            default:
                output.set(bounds.left + (bw - bw)/2, bounds.top + (bh - nh)/2,
                        bounds.right - (bw - bw)/2, bounds.bottom - (bh - nh)/2);
                break;
        }

        return output;
    }
}
