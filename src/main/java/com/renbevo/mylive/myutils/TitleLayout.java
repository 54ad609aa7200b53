/*
 * Inflates myutils_title_layout into itself, fills the title from the title styled attribute and
 * wires the back view to finish the host activity. setTitle and setText both replace the same
 * title text.
 */
package com.renbevo.mylive.myutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevo.mylive.R;

/**
 * A screen's title bar: a back button that finishes the activity and the title in the middle
 * (from the layout's app:title, or setTitle / setText).
 */
public class TitleLayout extends RelativeLayout {

    private TextView mTitleText;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.myutils_title_layout, this, true);
        mTitleText = findViewById(R.id.myutils_title_text);
        // Reads app:title from the XML attributes. When it is absent, getString returns null and
        // the title shows empty. The TypedArray is recycled right after it is read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout, defStyleAttr, 0);
        mTitleText.setText(array.getString(R.styleable.TitleLayout_title));
        array.recycle();
        findViewById(R.id.myutils_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the view's context is itself an Activity; under a wrapping
                // context the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setText(String title) {
        mTitleText.setText(title);
    }

    public String getText() {
        // Returns the text as currently shown, converted to a String.
        return mTitleText.getText().toString();
    }
}
