/*
 * Clips the ImageView's normal drawing to a centred circle, then strokes a ring over its edge when
 * the border width is positive. Border width and colour come from XML at construction and can be
 * changed later through the setters, which redraw.
 */
package com.yr.uikit.shapeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yr.uikit.R;

/**
 * An ImageView drawn inside the largest circle that fits it, with an optional ring around the
 * edge (attributes yrBorderWidth / yrBorderColor, or the setters).
 */
public class YRCircleImageView extends ImageView {

    /**
     * Reused on each draw and rebuilt from the current size, so size changes need no extra
     * handling.
     */
    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;
    private int mBorderColor = Color.WHITE;

    public YRCircleImageView(Context context) {
        this(context, null);
    }

    public YRCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YRCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YRCircleImageView, defStyleAttr, 0);
        // Default 0 means no ring; the colour defaults to white.
        mBorderWidth = array.getDimensionPixelSize(R.styleable.YRCircleImageView_yrBorderWidth, 0);
        mBorderColor = array.getColor(R.styleable.YRCircleImageView_yrBorderColor, mBorderColor);
        array.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        if (getScaleType() == ScaleType.FIT_CENTER) {
            // A photo fills the circle rather than sitting letterboxed inside it.
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side: a 200 by 100 view gets radius 50 centred at (100, 50).
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is saved and restored around the image only, so it does not carry over to the
        // ring or later drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so pulling it in by half the width keeps the ring
            // inside the circle: width 4 and radius 50 draw a path at 48 covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
