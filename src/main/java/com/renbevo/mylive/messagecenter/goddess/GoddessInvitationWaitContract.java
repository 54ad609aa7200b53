/*
 * Pairs the invitation page with its presenter: the view only has to show the fetched inviter
 * info, while the presenter covers fetching, refusing, checking and accepting.
 */
package com.renbevo.mylive.messagecenter.goddess;

import com.renbevo.mylive.main.bean.GetToInviteInfoRespBean;
import com.yr.base.mvp.YRBaseContract;

public interface GoddessInvitationWaitContract {

    interface View extends YRBaseContract.BaseView {

        void showToInviteInfo(GetToInviteInfoRespBean getToInviteInfoRespBean);

    }

    interface Presenter extends YRBaseContract.BasePresenter {

        void getToInviteInfo(int type, String fromYunXinAccId);

        void refuseInvite(int type, String fromYunXinAccId, String toYunXinAccId);


         void acceptInvite(int type, String fromYunXinAccId, String toYunXinAccId, int inviteId);

        /**
         * Takes the user's own account first and the inviter second, the reverse of refuseInvite's
         * order.
         */
        void checkInfo(int type, String toYunXinAccId, String fromYunXinAccId);
    }

}
