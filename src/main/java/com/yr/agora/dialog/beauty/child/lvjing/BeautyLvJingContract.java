/*
 * Pairs the filter view, which exposes a reset of its parameter data, with a presenter adding
 * nothing to the base.
 */
package com.yr.agora.dialog.beauty.child.lvjing;

import com.yr.base.mvp.YRBaseContract;

public interface BeautyLvJingContract {

    interface View extends YRBaseContract.BaseView{
        void resetLvJingParamData();
    }

    interface Presenter extends YRBaseContract.BasePresenter{
    }

}
