/*
 * A settings-row view that inflates ucenter_item into itself and fills its title, image and tip
 * from the ui_title, ui_img and ui_tip XML attributes; the tip can be changed later from code.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mylive.R;

public class UcenterItem extends LinearLayout {

    private String title;
    private Drawable icon;
    private String tip;

    /**
     * An attribute that is not set reads as null, which leaves that text empty or the image blank.
     */
    public UcenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ucenter_item, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UcenterItem);
        title = typedArray.getString(R.styleable.UcenterItem_ui_title);
        icon = typedArray.getDrawable(R.styleable.UcenterItem_ui_img);
        tip = typedArray.getString(R.styleable.UcenterItem_ui_tip);

        TextView textView = findViewById(R.id.ucenter_item_title);
        ImageView imageView = findViewById(R.id.ucenter_item_img);
        TextView tipTextView = findViewById(R.id.ucenter_item_tip);

        textView.setText(title);
        imageView.setImageDrawable(icon);
        tipTextView.setText(tip);

        // Recycled only after all three values have been read, because values cannot be read from
        // a recycled TypedArray.
        typedArray.recycle();
    }

    /**
     * color goes through Color.parseColor, for example "#FF0000" or "#80FF0000"; an unrecognised
     * string throws IllegalArgumentException.
     */
    public void setTipColor(String color) {
        TextView tipTextView = findViewById(R.id.ucenter_item_tip);
        tipTextView.setTextColor(Color.parseColor(color));
    }

    public void setTipText(String text){
        TextView tipTextView = findViewById(R.id.ucenter_item_tip);
        tipTextView.setText(text);
    }

}
