/*
 * Presenter with no behaviour of its own; it only passes the context and view to YRBasePresenter's
 * constructor.
 */
package com.renbevo.mylive.ucenter.user;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBasePresenter;

public class PersonalCenterPresenter extends YRBasePresenter {

    public PersonalCenterPresenter(@NonNull Context context, @NonNull YRBaseContract.BaseView baseView) {
        super(context, baseView);
    }
}
