/*
 * Runs MVP dialogs on the same pattern as the base screen. onCreateView removes the title bar and
 * inflates getLayoutId into mRootView. onViewCreated then creates the presenter and calls
 * initEventAndData. onStart sizes the window each time the dialog starts: its width is
 * getLayoutWidth times the screen width, and getGravity and getDimAmount set its placement and
 * backdrop dim, so a subclass overrides these three to change the defaults. Loading calls are
 * forwarded to the hosting Activity when it is a BaseView, and closing dismisses only the dialog.
 */
package com.yr.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the MVP dialogs: inflates the layout into mRootView, sizes the window from
 * getLayoutWidth (a share of the screen width), getGravity and getDimAmount, creates the
 * presenter, then hands over to initEventAndData.
 */
public abstract class YRBaseDialogFragment<P extends YRBaseContract.BasePresenter> extends DialogFragment
        implements YRBaseContract.BaseView {
    protected P mPresenter;
    protected Activity mActivity;
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        if (getDialog() != null) {
            // requestWindowFeature only takes effect before the dialog receives its content, and
            // the fragment's view is placed into the dialog after this method returns, so the
            // title bar has to be removed here.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: on a screen 1080 pixels wide, the default 0.8 gives 864 pixels; the cast
            // drops any fraction.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * getLayoutWidth());
            params.gravity = getGravity();
            params.dimAmount = getDimAmount();
            window.setAttributes(params);
        }
    }

    protected abstract int getLayoutId();

    protected P initPresenter() {
        return null;
    }

    protected abstract void initEventAndData(Bundle savedInstanceState);

    protected float getDimAmount() {
        return 0.5F;
    }

    protected float getLayoutWidth() {
        return 0.8F;
    }

    protected int getGravity() {
        return android.view.Gravity.CENTER;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void closeCurrPage() {
        // Allowing state loss lets the dialog close even after the host has saved its state, where
        // a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void toastMessage(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toastMessage(int resId) {
        if (mActivity != null) {
            Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingView() {
        if (mActivity instanceof YRBaseContract.BaseView) {
            ((YRBaseContract.BaseView) mActivity).showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        if (mActivity instanceof YRBaseContract.BaseView) {
            ((YRBaseContract.BaseView) mActivity).hideLoadingView();
        }
    }
}
