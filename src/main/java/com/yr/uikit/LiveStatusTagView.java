/*
 * Shows a status label with a matching icon, inflated from a layout into this frame. The
 * constructors chain to the three-argument one, which reads text and icon sizing plus an initial
 * status code from attributes, inflates the layout and renders it. setLiveStatus swaps the status
 * and re-renders through the same showLiveStatus path. That path reapplies text style, icon size,
 * label and image on every call.
 */
package com.yr.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

public class LiveStatusTagView extends FrameLayout {

    private static final int DEFAULT_STATUS_TEXT_COLOR = Color.WHITE;
    /**
     * Text size is in sp and icon sizes in dp; initAttrs converts them to pixels with the display
     * metrics.
     */
    private static final int DEFAULT_STATUS_TEXT_SIZE = 10;

    private static final int DEFAULT_ICON_WIDTH = 12;
    private static final int DEFAULT_ICON_HEIGHT = 12;

    /**
     * 在线状态文字大小
     **/
    private int mLiveStatusTextSize;

    /**
     * 在线状态文字颜色
     */
    private int mLiveStatusTextColor;

    /**
     * 在线状态icon宽度
     */
    private int mLiveStatusIconWidth;

    /**
     * 在线状态icon高度
     */
    private int mLiveStatusIconHeight;

    private View mLayout;


    /**
     * Never null after construction, because getInstance falls back to OFFLINE. setLiveStatus must
     * not pass null, since showLiveStatus dereferences it.
     */
    private LiveStatus mLiveStatus;

    public LiveStatusTagView(@NonNull Context context) {
        this(context, null);
    }

    public LiveStatusTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStatusTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UikitLiveStatusTagView);
        // A missing attribute falls back to OFFLINE's code, 2.
        int themeCode = array.getInt(R.styleable.UikitLiveStatusTagView_liveStatus, LiveStatus.OFFLINE.getType());
        mLiveStatusTextSize = array.getDimensionPixelSize(R.styleable.UikitLiveStatusTagView_liveStatusTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_STATUS_TEXT_SIZE, getResources().getDisplayMetrics()));
        mLiveStatusTextColor = array.getInt(R.styleable.UikitLiveStatusTagView_liveStatusTextColor, DEFAULT_STATUS_TEXT_COLOR);

        mLiveStatusIconWidth = array.getDimensionPixelSize(R.styleable.UikitLiveStatusTagView_liveStatusIconWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ICON_WIDTH, getResources().getDisplayMetrics()));
        mLiveStatusIconHeight = array.getDimensionPixelSize(R.styleable.UikitLiveStatusTagView_liveStatusIconHeight,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ICON_HEIGHT, getResources().getDisplayMetrics()));
        mLiveStatus = LiveStatus.getInstance(themeCode);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the children and returns this view, so later
        // lookups search this frame.
        mLayout = LayoutInflater.from(context).inflate(R.layout.uikit_layout_live_status_tag_view, this);
        showLiveStatus();
    }


    /**
     * Re-renders immediately; a null status fails inside showLiveStatus.
     */
    public void setLiveStatus(LiveStatus status) {
        this.mLiveStatus = status;
        showLiveStatus();
    }

    private void showLiveStatus() {
        // Children are looked up on every call, and the layout must contain tv_status and
        // iv_status or the calls below fail.
        TextView tvStatus = mLayout.findViewById(R.id.tv_status);
        ImageView ivStatus = mLayout.findViewById(R.id.iv_status);

        tvStatus.setTextColor(mLiveStatusTextColor);
        // Sets the pixel size on the paint directly rather than through the TextView setter.
        tvStatus.getPaint().setTextSize(mLiveStatusTextSize);

        // The icon size goes through layout params, which exist because the icon was inflated into
        // this frame.
        ViewGroup.LayoutParams iconLp = ivStatus.getLayoutParams();
        iconLp.width = mLiveStatusIconWidth;
        iconLp.height = mLiveStatusIconHeight;
        ivStatus.setLayoutParams(iconLp);

        Drawable drawable = getContext().getResources().getDrawable(mLiveStatus.getDrawableResId());
        // Bounds use the drawable's minimum size, and Glide receives the drawable object itself,
        // not the resource id.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvStatus.setText(mLiveStatus.getName());

        Glide.with(getContext()).load(drawable).into(ivStatus);
    }


    /**
     * Each status pairs a display label, an integer code used by the liveStatus attribute, and a
     * drawable resource.
     */
    public enum LiveStatus {
        ONLINE("在线", 1, R.drawable.uikit_circle_dot_on_line),
        OFFLINE("离线", 2, R.drawable.uikit_circle_dot_off_line),
        BUSY("繁忙", 3, R.drawable.uikit_circle_dot_busy);

        LiveStatus(String name, int type, int drawableResId) {
            this.name = name;
            this.type = type;
            this.drawableResId = drawableResId;
        }

        private String name;
        private int type;
        private int drawableResId;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        /**
         * Linear search by code, with unknown codes mapped to OFFLINE: 3 gives BUSY and 7 gives
         * OFFLINE.
         */
        public static LiveStatus getInstance(int code) {
            for (LiveStatus value : LiveStatus.values()) {
                if (value.getType() == code) {
                    return value;
                }
            }
            return OFFLINE;
        }
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5 = 8, and 12 dp at density 2.75
     * is 33.0 + 0.5, truncated to 33.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
