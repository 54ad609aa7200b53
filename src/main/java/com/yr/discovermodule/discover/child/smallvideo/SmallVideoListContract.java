/*
 * Declares the player screen's view, which only receives follow-state updates, and a presenter for
 * paging, follow, unfollow and paying for a video.
 */
package com.yr.discovermodule.discover.child.smallvideo;

import com.yr.base.mvp.YRBaseContract;

public interface SmallVideoListContract {
    interface View extends YRBaseContract.BaseView {

        void updataFollow(int position, boolean follow);
    }

    interface Presenter extends YRBaseContract.BasePresenter {
        void init(int page);

        void Follow(int to_user_id);

        void CancelFollow(int to_user_id);

        void paySmallVideo(String value);
    }

}
