/*
 * Handles the network side of the invitation page. getToInviteInfo loads the inviter's profile
 * into the view and keeps only the latest request alive. refuseInvite closes the page and sends a
 * hang-up request. checkInfo asks the server whether the call may be answered and, only when
 * balance, answer status and chat status all pass, calls acceptInvite, which opens a video or
 * voice call screen.
 */
package com.renbevo.mylive.messagecenter.goddess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.main.api.MainModuleApi;
import com.renbevo.mylive.main.bean.GetToInviteInfoRespBean;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.pop.Anchor2ChargerPop;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GoddessInvitationPresenter extends YRBasePresenter<GoddessInvitationWaitContract.View>
        implements GoddessInvitationWaitContract.Presenter {

    /**
     * Kept separately for the dialogs in checkInfo; acceptInvite uses the base class's mContext
     * instead.
     */
    Context context;
    Disposable mDisposable;
    public GoddessInvitationPresenter(@NonNull Context context, @NonNull GoddessInvitationWaitContract.View view) {
        super(context, view);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getToInviteInfo(int type, String toYunXinAccId) {
        // A still-running request is disposed first, so when onNewIntent asks again, an older
        // response cannot overwrite the newer inviter's info.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = MainModuleApi.getToInviteInfo( type,  toYunXinAccId)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetToInviteInfoRespBean>(mView) {

                    @Override
                    public void handleResult(GetToInviteInfoRespBean getToInviteInfoRespBean) {
                        mView.showToInviteInfo(getToInviteInfoRespBean);
                    }

                    // Errors are swallowed and both toast hooks return false, so a failed load
                    // leaves the default layout in place.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void refuseInvite(int type, String fromYunXinAccId, String toYunXinAccId) {

        // The page is closed first, without waiting for the hang-up response.
        mView.closeCurrPage();

        MainModuleApi .handUpVideoInvite( type,  fromYunXinAccId,  toYunXinAccId)
                .subscribe(new Consumer<BaseRespBean>() {
                    @Override
                    public void accept(BaseRespBean refuseInviteRespBean) throws Exception {

                        if (refuseInviteRespBean == null) {
                            return;
                        }
                        String errorMsg = refuseInviteRespBean.getErrorMsg();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            return;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void acceptInvite(int type, String fromYunXinAccId, String toYunXinAccId,int inviteId) {

        // When offline, no call screen opens and the network error string is toasted instead; the
        // page closes either way.
        if (NetworkUtil.isNetAvailable(mContext)) {
            //启动通话界面,
            if (type == 1) {

                // Type 1 opens the video call screen and any other type the voice screen, each
                // given the inviter's account and the invite id.
                P2PVideoChatActivity.callPhone(mContext, fromYunXinAccId,inviteId);
            } else {

                P2PVoiceChatActivity.callPhone(mContext, fromYunXinAccId,inviteId);
            }

        } else {

            mView.toastMessage(R.string.net_network_error);
        }
        mView.closeCurrPage();
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkInfo(int type, String toYunXinAccId, String fromYunXinAccId) {

        int answer_type = 1;

        // Mind the argument order: the view passes its own account as toYunXinAccId and the
        // inviter as fromYunXinAccId, and only the inviter goes to checkCallInfo.
        MainModuleApi.checkCallInfo(type,fromYunXinAccId,answer_type).subscribe(new Consumer<AvchatCallInfoData>() {
            @Override
            public void accept(AvchatCallInfoData callInfo) throws Exception {

                // A null body or error text returns without closing the page, leaving it open with
                // the ring already stopped by the accept button.
                if (callInfo == null) {
                    return;
                }
                String errorMsg = callInfo.getErrorMsg();
                if (!TextUtils.isEmpty(errorMsg)) {
                    return;
                }

                String balanceTips = callInfo.getBalance_tips();


                // Non-empty balance tips bring up a recharge dialog; closing it refuses the
                // invitation with the inviter as the from id, and nothing else happens on this
                // path.
                if (!TextUtils.isEmpty(balanceTips)) {
                    //余额不足时弹出充值弹框,关闭弹框则拒绝邀请
                    MyDialogUtils.showUserPageBalanceOutDialog(
                            context, balanceTips,
                            true,
                            6,
                            0,
                            new Anchor2ChargerPop.OnCloseclick() {
                                @Override
                                public void onCloseclick() {

                                    refuseInvite(type, fromYunXinAccId, toYunXinAccId);
                                }
                            });
                    return;
                }

                // Status 2 shows the answer status tips with the goddess list and stops there;
                // chat_status is checked only after this.
                int answer_status = callInfo.getAnswer_status();
                //answer_status 为2时不可以聊 弹框其它聊的女神
                if (answer_status == 2) {
                    MyDialogUtils.showStatusTipsDialog(context,callInfo.getAnswer_status_tips(),callInfo.getGoddess_list());
                    return;
                }

                int chatStatus = callInfo.getChat_status();

                // Any chat status except 1, including 0, shows the same dialog as answer status 2.
                if (chatStatus != 1) {
                    //弹框 显示其它女神信息
                    MyDialogUtils.showStatusTipsDialog(context,callInfo.getAnswer_status_tips(),callInfo.getGoddess_list());
                    return;
                }

                // For example, empty balance tips, answer_status 1, chat_status 1 and
                // answer_user_id 42 on a type 2 invitation open the voice call screen with invite
                // id 42.
                int answer_user_id = callInfo.getAnswer_user_id();
                acceptInvite(type, fromYunXinAccId, toYunXinAccId, answer_user_id);

                mView.closeCurrPage();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request closes the page without any dialog.
                mView.closeCurrPage();
            }
        });

    }
}
