/*
 * A floating view added straight to an activity's window through its WindowManager. The setters
 * fill the layout params, duration, view and listeners, and return self for chaining. show adds
 * the view, marks it shown, watches the activity's lifecycle and starts the timer. cancel undoes
 * each of those steps. mShow keeps both calls idempotent: showing twice adds once, and cancelling
 * twice removes once. setView must come before show and before setOnClickListener, which both use
 * the view.
 */
package com.renbevo.mylive.xtoast;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A toast-like floating view: the view is added to the activity's window on top of its content,
 * stays for the duration, then is removed. Views inside it can take clicks. It is removed early
 * when cancelled or when its activity is destroyed.
 */
public class XToast<X extends XToast> {

    private final Activity mActivity;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    /**
     * Main looper, so the timed cancel runs on the UI thread where the view was added.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mView;
    private int mDuration;
    private boolean mShow;
    private OnToastListener mListener;
    private Application.ActivityLifecycleCallbacks mLifecycle;

    /**
     * One instance, so cancel can remove exactly the callback that show posted.
     */
    private final Runnable mCancelRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public XToast(Activity activity) {
        mActivity = activity;
        mWindowManager = activity.getWindowManager();
        mParams = new WindowManager.LayoutParams();
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.format = PixelFormat.TRANSLUCENT;
        // Default placement; setGravity with setXOffset and setYOffset move it from there.
        mParams.gravity = Gravity.CENTER;
        // Touches outside the toast go on to the activity below it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    /**
     * Lets subclasses chain setters with their own type, since X is the subclass.
     */
    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    /**
     * Milliseconds on screen; 0 keeps it until cancel.
     */
    public X setDuration(int duration) {
        mDuration = duration;
        return self();
    }

    public X setXOffset(int x) {
        mParams.x = x;
        return self();
    }

    public X setYOffset(int y) {
        mParams.y = y;
        return self();
    }

    public X setGravity(int gravity) {
        mParams.gravity = gravity;
        return self();
    }

    public X setView(View view) {
        mView = view;
        return self();
    }

    public X setAnimStyle(int animStyle) {
        mParams.windowAnimations = animStyle;
        return self();
    }

    public X setOnToastListener(OnToastListener listener) {
        mListener = listener;
        return self();
    }

    /**
     * setView must come first: the view with this id is looked up inside the toast's view.
     */
    public X setOnClickListener(int viewId, final OnClickListener listener) {
        View child = mView.findViewById(viewId);
        if (child != null) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(XToast.this, v);
                }
            });
        }
        return self();
    }

    public boolean isShow() {
        return mShow;
    }

    public View getView() {
        return mView;
    }

    public X show() {
        if (mShow) {
            return self();
        }
        // Throws if mView is null, so setView must have been called first.
        mWindowManager.addView(mView, mParams);
        mShow = true;
        registerLifecycle();
        // A duration of 0 or less posts no timer, so the toast stays until cancel or until the
        // activity is destroyed.
        if (mDuration > 0) {
            mHandler.postDelayed(mCancelRunnable, mDuration);
        }
        if (mListener != null) {
            mListener.onShow(this);
        }
        return self();
    }

    public void cancel() {
        if (!mShow) {
            return;
        }
        // Drops the pending timer so a manual cancel is not followed by a second cancel later.
        mHandler.removeCallbacks(mCancelRunnable);
        // Immediate removal, so the view is gone before the activity finishes tearing down its
        // window.
        mWindowManager.removeViewImmediate(mView);
        mShow = false;
        // Unregistered each time so the Application does not keep this toast, and its activity,
        // after dismissal.
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycle);
        if (mListener != null) {
            mListener.onDismiss(this);
        }
    }

    private void registerLifecycle() {
        mLifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Callbacks arrive for every activity of the app; only the owning activity's
                // destruction cancels this toast.
                if (activity == mActivity) {
                    cancel();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        // Registered on each show; cancel removes the one from the latest show.
        mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycle);
    }
}
