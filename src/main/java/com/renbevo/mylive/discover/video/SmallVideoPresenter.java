/*
 * Presenter for the small video list. It takes a context and the view it serves, and passes both
 * to YRBasePresenter without adding any behavior.
 */
package com.renbevo.mylive.discover.video;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;

public class SmallVideoPresenter extends YRBasePresenter<SmallVideoListContract.View> implements SmallVideoListContract.Presenter {


    public SmallVideoPresenter(@NonNull Context context, @NonNull SmallVideoListContract.View view) {
        super(context, view);
    }
}
