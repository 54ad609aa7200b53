package com.renbevo.mylive.myutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small rounded label with an icon on its left, e.g. the sex icon with the age, or a level on
 * the level's colour.
 */
public class DrawLeftView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public DrawLeftView(Context context) {
        this(context, null);
    }

    public DrawLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padH = DeviceUtils.dp2px(context, 5);
        int padV = DeviceUtils.dp2px(context, 1);
        setPadding(padH, padV, padH, padV);
        setCompoundDrawablePadding(DeviceUtils.dp2px(context, 2));
        mBackground.setCornerRadius(DeviceUtils.dp2px(context, 8));
        mBackground.setColor(Color.parseColor("#6da2ff"));
        setBackground(mBackground);
    }

    /**
     * The icon is drawn at the text's height, whatever its own size.
     */
    public void setLeftDraw(int resId) {
        Drawable drawable = getResources().getDrawable(resId, getContext().getTheme());
        int size = (int) getTextSize();
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftText(String text) {
        setText(text);
    }

    /**
     * color is a colour string such as "#e95383".
     */
    public void setBG(String color) {
        mBackground.setColor(Color.parseColor(color));
        invalidate();
    }
}
