package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mylive.R;

/**
 * Shown in place of an empty list: a picture and a tip ("暂无数据" unless set), centred, or near
 * the top after setTopModel (for lists inside a scrolling page).
 */
public class EmptyTipView extends LinearLayout {

    private TextView mTipText;

    public EmptyTipView(Context context) {
        this(context, null);
    }

    public EmptyTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.myutils_empty_tip_view, this, true);
        mTipText = findViewById(R.id.myutils_empty_tip_text);
    }

    public void setTip(String tip) {
        mTipText.setText(tip);
    }

    public void setTopModel() {
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setPadding(getPaddingLeft(), DeviceUtils.dp2px(getContext(), 40), getPaddingRight(), getPaddingBottom());
    }
}
