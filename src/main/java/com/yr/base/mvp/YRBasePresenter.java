package com.yr.base.mvp;

import android.content.Context;

/**
 * Holds the presenter's context and view; the view drops it in onDestroy.
 */
public class YRBasePresenter<V extends YRBaseContract.BaseView> implements YRBaseContract.BasePresenter {
    protected Context mContext;
    protected V mView;

    public YRBasePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onDestroy() {
    }
}
