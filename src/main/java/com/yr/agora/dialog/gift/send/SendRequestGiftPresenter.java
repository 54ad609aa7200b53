/*
 * Runs the gift dialog that either sends or requests a gift. init sets the send button image from
 * the user's goddess flag and shows the gift list; the list is loaded over the network only once
 * and then cached for later init calls. sendRequestGift posts a gift request for a goddess and a
 * gift send for everyone else. On success it toasts the server's message and closes the page.
 * Subscriptions are kept so that onDestroy can cancel the latest list load and every send or
 * request call still running.
 */
package com.yr.agora.dialog.gift.send;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.agora.R;
import com.yr.agora.api.AgoraModuleApi;
import com.yr.agora.been.GiftListResp;
import com.yr.agora.been.SendGiftResp;
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommObservableSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SendRequestGiftPresenter extends YRBasePresenter<SendRequestGiftContract.View> implements SendRequestGiftContract.Presenter {

    /**
     * Null until the first successful load. Once it is set, init shows this cached list and makes
     * no network call.
     */
    private GiftListResp mGiftListResp;
    /**
     * Read from UserManager only when init runs with an empty cache, so later init calls reuse the
     * first value. It stays false until init has run, and in that case sendRequestGift takes the
     * sendGift path.
     */
    private boolean mIsGoddess;

    /**
     * Holds only the most recent list subscription; each getGiftList call replaces it, and
     * onDestroy disposes whatever it holds then.
     */
    private Disposable mDisposableGetGiftList;

    /**
     * Every sendGift and requestGift subscription is added here, so one clear() cancels all of
     * them together.
     */
    private final CompositeDisposable mSendRequestDisposables = new CompositeDisposable();

    public SendRequestGiftPresenter(@NonNull Context context, @NonNull SendRequestGiftContract.View view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when init was served from the cache and getGiftList never ran.
        if (mDisposableGetGiftList != null && !mDisposableGetGiftList.isDisposed()) {
            mDisposableGetGiftList.dispose();
        }
        mSendRequestDisposables.clear();
    }

    @Override
    public void init() {
        // Cache hit: the button image is set and the list is shown at once, with no loading view.
        if (mGiftListResp != null) {
            if (mIsGoddess) {
                mView.setBtnSendImageRes(R.mipmap.agora_btn_qs);
            } else {
                mView.setBtnSendImageRes(R.mipmap.agora_btn_zs);
            }
            mView.showGiftListInfo(mGiftListResp);
            return;
        }
        mIsGoddess = UserManager.getInstance(mContext).getIsGoddess();
        if (mIsGoddess) {
            mView.setBtnSendImageRes(R.mipmap.agora_btn_qs);
        } else {
            mView.setBtnSendImageRes(R.mipmap.agora_btn_zs);
        }
        getGiftList();
    }

    @Override
    public void sendRequestGift(int giftId, String remoteIMId, String giftNumber) {
        // For example, with mIsGoddess true the call goes to postRequestGift; with it false it
        // goes to postSendGift. The arguments are the same either way.
        if (mIsGoddess) {
            requestGift(giftId, remoteIMId, giftNumber);
        } else {
            sendGift(giftId, remoteIMId, giftNumber);
        }
    }

    @Override
    public void getGiftList() {
        mView.showInitLoadingView();
        mDisposableGetGiftList = AgoraModuleApi.getGiftInfoList()
                .map(RxUtil.<GiftListResp>handleResponse())
                .subscribeWith(new CommObservableSubscriber<GiftListResp>(mView) {
                    @Override
                    public void handleResult(GiftListResp giftListResp) {
                        // Cached before the list is shown, so a later init reuses it instead of
                        // loading again.
                        mGiftListResp = giftListResp;
                        mView.hideInitLoadingView();
                        mView.showGiftListInfo(giftListResp);
                    }

                    // This override and isToastCommError return false for the list load, while
                    // sendGift and requestGift leave the subscriber's defaults in place. A load
                    // failure is shown only through showInitFailedView.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        // hideInitLoadingView is not called on this path; the failed view is shown
                        // with the error message instead.
                        mView.showInitFailedView(errorMessage);
                    }
                });
    }

    /**
     * Shows a blocking loading view, posts the gift, and on success toasts getSuccessMsg and
     * closes the dialog.
     */
    public void sendGift(int giftId, String remoteIMId, String giftNumber) {
        mView.showLoadingView();
        Disposable sendGiftDisposable = AgoraModuleApi.postSendGift(giftId, remoteIMId, giftNumber)
                .map(RxUtil.<SendGiftResp>handleResponse())
                .subscribeWith(new CommObservableSubscriber<SendGiftResp>(mView) {
                    @Override
                    public void handleResult(SendGiftResp sendGiftResp) {
                        mView.hideLoadingView();
                        mView.toastMessage(sendGiftResp.getSuccessMsg());
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        // A failure only hides the loading view, so the dialog stays open and the
                        // user can try again.
                        mView.hideLoadingView();
                    }
                });
        // Kept so that onDestroy can cancel the send if the dialog goes away while it is still
        // running.
        mSendRequestDisposables.add(sendGiftDisposable);
    }

    /**
     * Works like sendGift, but calls postRequestGift and expects a plain BaseRespBean instead of a
     * SendGiftResp.
     */
    public void requestGift(int giftId, String remoteIMId, String giftNumber) {
        mView.showLoadingView();
        Disposable requestGiftDisposable = AgoraModuleApi.postRequestGift(giftId, remoteIMId, giftNumber)
                .map(RxUtil.<BaseRespBean>handleResponse())
                .subscribeWith(new CommObservableSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean baseRespBean) {
                        mView.hideLoadingView();
                        mView.toastMessage(baseRespBean.getSuccessMsg());
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        mView.hideLoadingView();
                    }
                });
        mSendRequestDisposables.add(requestGiftDisposable);
    }


}
