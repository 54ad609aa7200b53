/*
 * Opens the P2P call dialogs on the given activity's fragment manager: a received gift-request
 * dialog filled from a gift-info request, the send/request gift dialog, the low-balance popup and
 * the beauty options dialog. The send, balance and beauty dialogs are built on first use and kept
 * in fields, so later calls show the same instance. The gift-info request is held in a static
 * disposable shared by every instance, and onDestroy disposes it so a late reply no longer opens a
 * dialog.
 */
package com.yr.agora.business.p2p;

import com.yr.agora.api.AgoraModuleApi;
import com.yr.agora.been.OneGiftData;
import com.yr.agora.dialog.beauty.BeautyFragmentDialog;
import com.yr.agora.dialog.gift.receive.ReceiveQuestGiftInfoDialog;
import com.yr.agora.dialog.gift.send.SendRequestGiftDialog;
import com.yr.agora.utils.ShowBalanceOutPop;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.rxjava.network.CommObservableSubscriber;
import com.yr.base.rxjava.network.RxUtil;

import io.reactivex.disposables.Disposable;

/**
 * 描述：P2P弹窗管理
 */
public class DialogUIControl {
    private YRBaseActivity mActivity;
    private BaseAVChatContract.View mAvChatView;
    private BaseAVChatContract.Presenter mAvChatPresenter;
    SendRequestGiftDialog mSendRequestGiftDialog;
    ReceiveQuestGiftInfoDialog mReceiveQuestGiftInfoDialog;
    ShowBalanceOutPop mSShowBalanceOutPop;
    BeautyFragmentDialog mBeautyDialog;

    public DialogUIControl(YRBaseActivity activity, BaseAVChatContract.Presenter chatPresenter) {
        this.mActivity = activity;
        this.mAvChatPresenter = chatPresenter;
    }

    /**
     * Static, so a new request from any instance cancels the pending request of another.
     */
    private static Disposable mDisposable;

    public void showReceiveQuestGiftInfoDialog(String remoteIMId, int id, int number) {
        // Disposing the earlier request means only the latest gift id and number can open a
        // dialog; with fast repeated calls just the last one is kept.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = AgoraModuleApi.getGiftInfo(id, number)
                .map(RxUtil.<OneGiftData>handleResponse())
                .subscribeWith(new CommObservableSubscriber<OneGiftData>(null) {
                    @Override
                    public void handleResult(OneGiftData data) {
                        // Dismissing the old dialog keeps at most one request dialog on screen
                        // before a fresh one is built with the new data.
                        if (mReceiveQuestGiftInfoDialog != null) {
                            mReceiveQuestGiftInfoDialog.dismiss();
                        }
                        mReceiveQuestGiftInfoDialog = ReceiveQuestGiftInfoDialog.getInstance(remoteIMId, data);
                        mReceiveQuestGiftInfoDialog.show(mActivity.getSupportFragmentManager(), ReceiveQuestGiftInfoDialog.class.getSimpleName());
                    }

                    // A failed request opens nothing and shows no message.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }
                });
    }

    public void showSendOrRequestGiftDialog(String imId) {
        // The dialog is built once with the first imId; later calls show that same instance with
        // its original id.
        if (mSendRequestGiftDialog == null) {
            mSendRequestGiftDialog = SendRequestGiftDialog.getInstance(imId);
        }
        mSendRequestGiftDialog.show(mActivity.getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
    }

    public void showBalanceDialog(String msg) {
        // The message is fixed when the popup is constructed, so later calls show the popup built
        // with the first message.
        if (mSShowBalanceOutPop == null) {
            mSShowBalanceOutPop = new ShowBalanceOutPop(mActivity, msg, 6, 0);
        }
        mSShowBalanceOutPop.show();
    }

    public void showBeautyOptionDialog() {
        if (mBeautyDialog == null) {
            mBeautyDialog = BeautyFragmentDialog.getInstance();
        }
        mBeautyDialog.show(mActivity.getSupportFragmentManager(), BeautyFragmentDialog.class.getSimpleName());
    }

    public void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}
