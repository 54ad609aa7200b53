/*
 * Contract between the detail screen and DetailPresenter: the view shows a movie or an album, an
 * empty state or an error message, and the presenter's only request loads a movie by id.
 */
package com.yr.privatemodule.ui.activity;

import com.yr.base.mvp.YRBaseContract;
import com.yr.privatemodule.bean.ImageInfoData;
import com.yr.privatemodule.bean.MovieInfoData;

public interface DetailContract {

    interface View extends YRBaseContract.BaseView {
        void showData(MovieInfoData mMovieInfoData);

        void showData(ImageInfoData mImageInfoData);

        void showInitLoadingView();

        void hideInitLoadingView();

        void showDataEmpty();

        void handleError(String msg);
    }

    interface Presenter extends YRBaseContract.BasePresenter {
        void getVideoDes(int movie_id);
    }
}
