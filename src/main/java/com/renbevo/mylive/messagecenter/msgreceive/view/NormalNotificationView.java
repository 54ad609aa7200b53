/*
 * Shows a message banner as its own window at the top of an Activity. init inflates the layout and
 * measures its natural height once. That height sizes the window and sets how far the banner
 * slides in and out. show() adds the window, slides the banner down from -height to 0 and
 * schedules an automatic slide-out. Touch handling lets the user drag the banner upward: past a
 * quarter of its height it is dismissed, otherwise it springs back, and a near-still press counts
 * as a click. Both dismiss paths end by removing the window and clearing NotificationManager's
 * shared showing flag.
 */
package com.renbevo.mylive.messagecenter.msgreceive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.yr.base.dict.SoundMusicType;
import com.yr.base.util.SoundManagerUtil;
import com.yr.tool.YRGlideUtil;
import com.yr.tool.YRLogger;

/**
 * Top banner shown in a window of its own over the given Activity. It slides down from above the screen edge,
 * dismisses itself after DELAY_DISMISS_TIME ms, and can be swiped up to close or tapped.
 */
class NormalNotificationView extends FrameLayout {
    //展示时长
    public static final int DELAY_DISMISS_TIME = 5000;
    //动画执行时长
    public static final int ANIM_DURATION_TIME = 300;

    /**
     * Scaled system distance below which a press-to-release movement counts as a tap rather than a
     * drag.
     */
    private int touchSlop;
    /**
     * Set on ACTION_DOWN inside the view's hit rect; MOVE and UP/CANCEL only act while it is set,
     * and UP/CANCEL clears it.
     */
    private boolean tracking = false;
    private ImageView mIvHeader;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvTime;

    /**
     * Natural height measured in init with no size limits; used as the window height, the hidden
     * offset for slide-in and slide-out, and the base of the swipe-to-close threshold.
     */
    private int mHeight;
    /**
     * Set in addViewToWindow from the Activity and reused by removeViewFromWindow, so removal only
     * works after a show attempt got that far.
     */
    private WindowManager mWindowManager;
    private Activity mActivity;

    public NormalNotificationView(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        init();
    }


    /**
     * Returns true for DOWN, MOVE, UP and CANCEL so the view keeps receiving the rest of the
     * gesture; any other action returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Rect rect = new Rect();
                getHitRect(rect);//获取当前view在父布局中的位置
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    tracking = true;
                }
                // Raw screen coordinates are stored because translationY changes during the drag,
                // which would shift view-local coordinates.
                startY = e.getRawY();
                startX = e.getRawX();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (tracking) {
                    float deltaY = e.getRawY() - startY;
                    // Downward movement is ignored, so the banner can only be pulled up from its
                    // resting position, never below it.
                    if (deltaY >  0) {
                        return true;
                    }
                    // The translation follows the finger directly; a finger 30 px above the press
                    // point gives translationY -30.
                    setTranslationY(deltaY);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (tracking) {
                    tracking = false;

                    // With touchSlop 8, a release 3 px right and 4 px up is 5 px away, so
                    // performClick fires; the swipe check below still runs afterwards.
                    if (getDistance(e) < touchSlop) {//如果按下到抬起 小于touchSlop 就认为是一次点击
                        performClick();
                    }

                    // Integer math: with mHeight 200, -200 * 1 / 4 is -50, so a release more than
                    // 50 px above the press point closes with the slide-out animation.
                    float deltaY = e.getRawY() - startY;
                    //向上滑动超过高度的1/4时关闭
                    if (deltaY  < -mHeight * 1 /4) {
                        dismiss(true);
                    } else {
                        //否则弹回
                        ValueAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
                        // Springs back from the current offset to 0 in 200 ms, shorter than the
                        // 300 ms show and hide animations.
                        animator.setDuration(200L);
                        animator.start();
                    }
                }
                return true;
            }
        }
        return false;
    }


    //当触点移动距离 小于touchslop时 会被判定为一次点击
    private float startY, startX;

    /**
     * 计算两个点之间的距离
     */
    private float getDistance(MotionEvent e) {
        // Straight-line distance from the stored press point to this event in raw screen pixels; a
        // 3 by 4 px move gives sqrt(9 + 16) = 5.
        float distance = 0;
        float offsetX = e.getRawX() - startX;
        float offsetY = e.getRawY() - startY;
        distance += Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        return distance;
    }

    //出现
    public void show() {
        // The window is added before animating so the slide-in runs on an attached view; if
        // addViewToWindow returns early, the animation and the auto-dismiss timer are still
        // started.
        addViewToWindow();
        startShowAnim();
    }

    //初始化布局信息
    private void init() {
        // Inflating with attachToRoot true makes this FrameLayout the parent, so root is this view
        // and the lookups search its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.message_center_layout_notification_view, this, true);
        mTvName = root.findViewById(R.id.tv_name);
        mTvContent = root.findViewById(R.id.tv_content);
        mTvTime = root.findViewById(R.id.tv_time);
        mIvHeader = root.findViewById(R.id.iv_header);

        // Measuring with UNSPECIFIED in both directions gives the layout's natural size before it
        // has a parent, so mHeight is known before show.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeight = getMeasuredHeight();

        touchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
    }


    public void setName(String name) {
        // Null or empty input leaves the layout's existing text; setContent and setTime follow the
        // same rule.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        mTvName.setText(name);
    }

    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mTvContent.setText(content);
    }

    public void setTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        mTvTime.setText(time);
    }

    public void setHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The image load is skipped once the Activity is finishing or destroyed.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        YRGlideUtil.displayImage(getContext(),url,mIvHeader);
    }


    private void startShowAnim() {
        YRLogger.d("mCurrentNotificationViewHeight" + mHeight);
        // Starts fully above the top edge; with mHeight 180 that is -180, then it animates to 0
        // over 300 ms.
        setTranslationY(-mHeight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, getTranslationY(), 0);
        animator.setDuration(ANIM_DURATION_TIME);
        animator.start();

        // The 5000 ms timer starts together with the slide-in, so the banner rests fully in place
        // for about 4700 ms before sliding out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(true);
            }
        }, DELAY_DISMISS_TIME);
    }

    /**
     * Both paths hide the view, remove the window and reset the shared showing flag; false skips
     * the slide-out, as the click handler does.
     */
    public void dismiss(boolean animation) {
        if (!animation) {
            setVisibility(View.INVISIBLE);
            removeViewFromWindow();
            NotificationManager.setCurrentIsShowNotification(false);
            return;
        }

        // Slides from wherever a drag left it up to -mHeight, so a partly swiped banner ends the
        // same distance off-screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, getTranslationY(), -(mHeight));
        animator.setDuration(ANIM_DURATION_TIME);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleanup waits for the animation to end so the window is not removed mid-slide.
                setVisibility(View.INVISIBLE);
                removeViewFromWindow();
                NotificationManager.setCurrentIsShowNotification(false);
            }
        });
        animator.start();
    }



    //创建并添加通知View到Window
    private void addViewToWindow() {
        // Full width, exactly the measured height; LAST_SUB_WINDOW is a sub-window type tied to a
        // parent window, hence the Activity's own WindowManager below; FLAG_NOT_FOCUSABLE leaves
        // key focus with the Activity.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, mHeight,
                WindowManager.LayoutParams.LAST_SUB_WINDOW, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;


        // Returning here leaves mWindowManager unset, so a later removeViewFromWindow also does
        // nothing.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        mWindowManager = mActivity.getWindowManager();
        if (mWindowManager == null) {
            return;
        }

        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }

        try {
            // If the Activity's window holds a view with the ll_notification id, it is removed
            // through the window manager before adding this one.
            View rootView = window.findViewById(R.id.ll_notification);
            if (rootView != null) {
                mWindowManager.removeView(rootView);
            }
            // addView and the tip sound share the try, so the sound plays only if addView did not
            // throw; any exception is printed and the banner stays unadded.
            mWindowManager.addView(this, params);
            // 播放消息的提示音
            SoundManagerUtil.getInstance().playMusic(SoundMusicType.NOTIFICATION_TIP, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeViewFromWindow() {
        // Same Activity guard as when adding; if it returns, the window is not removed here.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        // The banner is a window of its own (added by addViewToWindow), not a view of the
        // Activity's window, so this instance itself is removed while it is attached.
        if (!isAttachedToWindow()) {
            return;
        }

        if (mWindowManager == null) {
            return;
        }
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
