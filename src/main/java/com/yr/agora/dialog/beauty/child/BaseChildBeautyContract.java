/*
 * MVP contract for the beauty tab pages: the view can build its option list from cached values and
 * reset that list, and the presenter adds nothing beyond the base.
 */
package com.yr.agora.dialog.beauty.child;

import com.yr.base.mvp.YRBaseContract;

public class BaseChildBeautyContract {
    interface View extends YRBaseContract.BaseView{
        /**
         * 初始化美颜参数数据
         */
        void initBeautyParamData();
        /**
         * 重置美颜参数数据
         */
        void resetBeautyParamData();
    }

    interface Presenter extends YRBaseContract.BasePresenter {
    }
}
