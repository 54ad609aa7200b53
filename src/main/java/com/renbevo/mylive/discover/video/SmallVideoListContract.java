/*
 * Declares the empty view and presenter contracts that link the small video list screen to its
 * presenter.
 */
package com.renbevo.mylive.discover.video;

import com.yr.base.mvp.YRBaseContract;

public interface SmallVideoListContract {

    interface View extends YRBaseContract.BaseView {

    }

    interface Presenter extends YRBaseContract.BasePresenter {

    }

}
