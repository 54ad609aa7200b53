package com.renbevo.mylive.main.business.goddess;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.main.api.MainModuleApi;
import com.renbevo.mylive.main.bean.GetToInviteInfoRespBean;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GoddessInvitationPresenter extends YRBasePresenter<GoddessInvitationWaitContract.View>
        implements GoddessInvitationWaitContract.Presenter {

    /**
     * Holds the current info request so that it can be cancelled.
     */
    Disposable mDisposable;

    public GoddessInvitationPresenter(@NonNull Context context, @NonNull GoddessInvitationWaitContract.View baseView) {
        super(context, baseView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getToInviteInfo(int type, String yunxinAccid) {
        // An earlier info request that is still running is disposed first. A late reply for a
        // replaced invitation then cannot overwrite the newer one.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = MainModuleApi.getToInviteInfo(type, yunxinAccid).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetToInviteInfoRespBean>(mView) {
                    @Override
                    public void handleResult(GetToInviteInfoRespBean o) {
                        mView.showToInviteInfo(o);
                    }

                    // Failures are silent: no handling and no toasts.
                    @Override
                    public void handleException(Throwable throwable, String errorCode, String message) {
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
    public void refuseInvite(int type, String yunxinAccid, String myYunxinAccid) {
        // The page closes before the hang-up request is sent. Its reply and any error are ignored.
        mView.closeCurrPage();
        MainModuleApi.handUpVideoInvite(type, yunxinAccid, myYunxinAccid)
                .subscribe(new Consumer<BaseRespBean>() {
                    @Override
                    public void accept(BaseRespBean handUpVideoRespBean) throws Exception {
                        if (handUpVideoRespBean == null) return;
                        if (!TextUtils.isEmpty(handUpVideoRespBean.getErrorMsg())) {
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void acceptInvite(int type, String yunxinAccid, String myYunxinAccid) {
        if (NetworkUtil.isNetAvailable(mContext)) {
            // Type 1 becomes call type 2 and any other type becomes 1, e.g. 2 gives 1.
            int callType = type == 1 ? 2 : 1;
            AVChatKit.outgoingCall(mContext, yunxinAccid, "", callType, 1, 1);
        } else {
            mView.toastMessage(R.string.net_network_error);
        }
        // The page closes whether or not the call was placed.
        mView.closeCurrPage();
    }
}
