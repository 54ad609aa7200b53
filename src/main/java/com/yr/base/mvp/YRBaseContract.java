package com.yr.base.mvp;

/**
 * What every MVP view and presenter of the app offers.
 */
public interface YRBaseContract {
    interface BaseView {
        void closeCurrPage();

        void toastMessage(String msg);

        void toastMessage(int resId);

        void showLoadingView();

        void hideLoadingView();
    }

    interface BasePresenter {
        void onDestroy();
    }
}
