/*
 * Gives MVP fragments the same startup order as the base screen: onCreateView records the host
 * Activity and inflates getLayoutId into mContentView, then onViewCreated creates the presenter
 * and calls initEventAndData. BaseView calls go through the host. Toasts use its context, closing
 * finishes the whole Activity, and loading is forwarded only when the host is itself a BaseView;
 * otherwise it is ignored. The presenter is told in the fragment's onDestroy, not when its view is
 * destroyed.
 */
package com.yr.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the MVP fragments: inflates the layout into mContentView, creates the presenter, then
 * hands over to initEventAndData. Loading and closing go through the hosting screen.
 */
public abstract class YRBaseFragment<P extends YRBaseContract.BasePresenter> extends Fragment
        implements YRBaseContract.BaseView {
    protected P mPresenter;
    protected Activity mActivity;
    protected View mContentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mActivity is captured here, so it stays null until the view is first created; until then
        // every BaseView method here does nothing.
        mActivity = getActivity();
        mContentView = inflater.inflate(getLayoutId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected P initPresenter() {
        return null;
    }

    protected abstract void initEventAndData(Bundle savedInstanceState);

    public String getTitle() {
        // Empty unless overridden; BasediscoverChildFragment makes it abstract so that each tab
        // must supply its own title.
        return "";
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
        if (mActivity != null) {
            mActivity.finish();
        }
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
