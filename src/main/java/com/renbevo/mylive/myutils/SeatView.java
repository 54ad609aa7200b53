/*
 * A vertical seat cell inflated from seat_view_layout, with an avatar, a name and a highlight
 * view. The selected state is kept in a field alongside the highlight's visibility, so
 * isSeat_selected answers without reading the view. The avatar is either loaded from a URL through
 * Glide or set to the sofa drawable.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;

/**
 * 聊天室的一个麦位：头像、昵称，送礼时选中会亮起外圈
 */
public class SeatView extends LinearLayout {
    private CircleImageView seatIcon;
    private TextView seatName;
    private View seatSelectedBg;
    private boolean seat_selected;

    public SeatView(Context context) {
        this(context, null);
    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.seat_view_layout, this, true);
        seatIcon = findViewById(R.id.seat_icon);
        seatName = findViewById(R.id.seat_name);
        seatSelectedBg = findViewById(R.id.seat_selected_bg);
    }

    public void setSeat_selected(boolean selected) {
        seat_selected = selected;
        // INVISIBLE rather than GONE keeps the highlight's space, so the cell's layout does not
        // shift when the selection changes.
        seatSelectedBg.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isSeat_selected() {
        return seat_selected;
    }

    public void setName(String name) {
        seatName.setText(name);
    }

    public CharSequence getName() {
        return seatName.getText();
    }

    // 有人的麦位显示头像
    public void setIconImg(String url) {
        // Glide loads the image asynchronously and sets it on seatIcon when it is ready; the url
        // goes through GlideUtil first.
        Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(url)).into(seatIcon);
    }

    // 空麦位显示沙发
    public void setIconImg2() {
        seatIcon.setImageResource(R.drawable.sofa);
    }
}
