/*
 * Links the invitation screen to its presenter. The presenter loads the inviter's details by call
 * type and caller account and delivers them to showToInviteInfo. It also reports accept or refuse,
 * passing both sides' accounts.
 */
package com.renbevo.mylive.main.business.goddess;

import com.renbevo.mylive.main.bean.GetToInviteInfoRespBean;
import com.yr.base.mvp.YRBaseContract;

public interface GoddessInvitationWaitContract {

    interface View extends YRBaseContract.BaseView {
        void showToInviteInfo(GetToInviteInfoRespBean getToInviteInfoRespBean);

    }
    interface Presenter extends YRBaseContract.BasePresenter {
        void getToInviteInfo(int type, String yunxinAccid);

        void refuseInvite(int type, String yunxinAccid, String myYunxinAccid);

        void acceptInvite(int type, String yunxinAccid, String myYunxinAccid);
    }
}
