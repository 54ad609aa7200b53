/*
 * Sizes a FrameLayout to a fixed width-to-height ratio, taken from XML attributes or set through
 * setAspectRatio. The ratio lives in mRatioX and mRatioY, and it is active only while both are
 * positive. onMeasure turns the incoming measure specs into a bounding rectangle and derives any
 * unbounded side from the ratio. It then measures again with exact specs, so the frame and its
 * children take that size. With no active ratio it measures like a plain FrameLayout, and
 * setAspectRatio and removeAspectRatio request a layout so the next pass uses the change.
 */
package com.renbevo.mylive.ucenter.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renbevo.mylive.R;

public class FixedAspectLayout extends FrameLayout {

    /**
     * Scratch rectangle reused by every measure pass. onMeasure clears it first, so left and top
     * stay 0 and width() and height() equal right and bottom.
     */
    private Rect mBoundRect = new Rect();
    /**
     * The two ratio terms. A value of 0 in either one means no ratio is applied and onMeasure
     * falls back to normal FrameLayout measuring.
     */
    private int mRatioX;
    private int mRatioY;

    public FixedAspectLayout(Context context) {
        super(context);
        init(context,null,0);
    }

    public FixedAspectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public FixedAspectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    /**
     * Reads both ratio attributes with a default of 0 and applies them only when both are
     * positive. Missing or non-positive XML values therefore leave the ratio off rather than
     * reaching the exception in setAspectRatio. The TypedArray is recycled once read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle){
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.FixedAspectLayout, defStyle, 0);

        int ratioX = ta.getInt(R.styleable.FixedAspectLayout_aspectRatioX, 0);
        int ratioY = ta.getInt(R.styleable.FixedAspectLayout_aspectRatioY, 0);

        if ((ratioX > 0) && (ratioY > 0)) {
            setAspectRatio(ratioX, ratioY);
        }
        ta.recycle();
    }

    /**
     * Rejects non-positive terms and requests a layout only when the pair changes, so setting 16:9
     * twice relayouts once. Pairs are compared as given, not reduced, so 32:18 after 16:9 still
     * counts as a change.
     */
    public void setAspectRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive");
        }

        if (ratioX != mRatioX || ratioY != mRatioY) {
            mRatioX = ratioX;
            mRatioY = ratioY;
            requestLayout();
        }
    }

    /**
     * Zeroing both terms sends onMeasure down its plain FrameLayout branch. A layout is requested
     * even if no ratio was set.
     */
    public void removeAspectRatio() {
        mRatioX = mRatioY = 0;
        requestLayout();
    }

    public boolean hasAspectRatio() {
        return mRatioX > 0 && mRatioY > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioX > 0 && mRatioY > 0) {
            mBoundRect.setEmpty();
            // AT_MOST and EXACTLY both take the given size as the bound. UNSPECIFIED marks the
            // side with -1 so the branches below derive it from the other side; the same rule
            // applies to the height switch.
            switch (MeasureSpec.getMode(widthMeasureSpec)) {
                case MeasureSpec.AT_MOST:
                    mBoundRect.right = MeasureSpec.getSize(widthMeasureSpec);
                    break;

                case MeasureSpec.EXACTLY:
                    mBoundRect.right = MeasureSpec.getSize(widthMeasureSpec);
                    break;

                case MeasureSpec.UNSPECIFIED:
                    mBoundRect.right = -1;
                    break;
            }

            switch (MeasureSpec.getMode(heightMeasureSpec)) {
                case MeasureSpec.AT_MOST:
                    mBoundRect.bottom = MeasureSpec.getSize(heightMeasureSpec);
                    break;

                case MeasureSpec.EXACTLY:
                    mBoundRect.bottom = MeasureSpec.getSize(heightMeasureSpec);
                    break;

                case MeasureSpec.UNSPECIFIED:
                    mBoundRect.bottom = -1;
                    break;
            }

            // Neither side is bounded. The children are measured normally first, their measured
            // size becomes the bound, and the height is then derived from that width.
            if (mBoundRect.right == -1 && mBoundRect.bottom == -1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                mBoundRect.right = getMeasuredWidth();
                mBoundRect.bottom = getMeasuredHeight();
                findFitRect(mBoundRect, mBoundRect, mRatioX, mRatioY, ANCHOR_LEFT_TOP, true);
                // Recomputes the height with float math from the width that findFitRect kept. For
                // width 300 at 16:9 this gives 168, the same as the integer result.
                mBoundRect.bottom = (int) ((float) mRatioY / mRatioX * mBoundRect.width());
            } else if (mBoundRect.right == -1) {
                // Only the width is free, so width = height * X / Y. For example, height 200 at
                // 3:2 gives ratio 1.5 and width 300.
                float ratio = (float) mRatioX / mRatioY;
                mBoundRect.right = (int) (mBoundRect.height() * ratio);
            } else if (mBoundRect.bottom == -1) {
                // Only the height is free, so height = width * Y / X, truncated. For example,
                // width 300 at 16:9 gives 0.5625 * 300 = 168.75, stored as 168.
                float ratio = (float) mRatioY / mRatioX;
                mBoundRect.bottom = (int) (mBoundRect.width() * ratio);
            } else {
                // Both sides are bounded. findFitRect keeps the bound width and sets the height
                // from it, so 400 wide at 4:3 yields 300 high, whatever the bound height was.
                findFitRect(mBoundRect, mBoundRect, mRatioX, mRatioY, ANCHOR_LEFT_TOP, true);
            }

            // Measuring again with EXACTLY specs forces the frame and its children to the derived
            // size instead of the incoming specs.
            super.onMeasure(MeasureSpec.makeMeasureSpec(mBoundRect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mBoundRect.height(), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Selects which edge of the bounds findFitRect pins. Both calls in onMeasure pass
     * ANCHOR_LEFT_TOP.
     */
    private final static int ANCHOR_LEFT_TOP = 0;
    private final static int ANCHOR_RIGHT_TOP = 1;
    private final static int ANCHOR_RIGHT_BOTTOM = 2;
    private final static int ANCHOR_LEFT_BOTTOM = 3;
    private final static int ANCHOR_CENTER = 4;

    /**
     * <p/>
     * Given the bounds (left-bottom/right-top), we also know the ratio (X/Y), We
     * want to find a sub-rectangle (the best result)
     * <p/>
     * The anchorType defines which corner of the original bounds is fixed.
     */
    private static Rect findFitRect(Rect bounds, Rect rect, int ratioX,
                                    int ratioY, int anchorType, boolean canAdjust) {
        // w and h are read before rect is written, because onMeasure passes the same Rect as both
        // bounds and rect. The result keeps the full width w, and its height is ratioY * w /
        // ratioX in integer math, so ratioX must not be 0.
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        int w2 = w;
        int h2 = ratioY * w / ratioX;

        // A null rect gets a new Rect. Otherwise the caller's instance is overwritten and
        // returned.
        if (rect == null) {
            rect = new Rect();
        }
        switch (anchorType) {
            case ANCHOR_LEFT_TOP:
                rect.set(bounds.left, bounds.top, bounds.left + w2, bounds.top
                        + h2);
                break;
            case ANCHOR_RIGHT_TOP:
                rect.set(bounds.right - w2, bounds.top, bounds.right, bounds.top
                        + h2);
                break;
            case ANCHOR_RIGHT_BOTTOM:
                rect.set(bounds.right - w2, bounds.bottom - h2, bounds.right,
                        bounds.bottom);
                break;
            case ANCHOR_LEFT_BOTTOM:
                rect.set(bounds.left, bounds.bottom - h2, bounds.left + w2,
                        bounds.bottom);
                break;
            // Any other anchor centres the result. Since w2 equals w, the horizontal offset is 0
            // and only the vertical offset (h - h2) / 2 moves it.
            default:
                rect.set(bounds.left + (w - w2) / 2, bounds.top + (h - h2) / 2,
                        bounds.right - (w - w2) / 2, bounds.bottom - (h - h2)
                                / 2);
                break;
        }
        return rect;
    }

}
