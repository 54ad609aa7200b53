/*
 * Shows the details of a gift someone has asked the user to send, and lets the user send it. The
 * remote IM id and gift data arrive through the arguments set by getInstance; saved state
 * overrides them after recreation, and onSaveInstanceState writes the same two keys back.
 * initEventAndData fills the title with the price and coin name, the gift image and the "x" count.
 * The send button posts a send-gift request for that gift and count to the remote id, toasts the
 * server's success message and closes the page.
 */
package com.yr.agora.dialog.gift.receive;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yr.agora.R;
import com.yr.agora.api.AgoraModuleApi;
import com.yr.agora.been.OneGiftData;
import com.yr.agora.been.SendGiftResp;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseDialogFragment;
import com.yr.base.rxjava.network.CommObservableSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.tool.YRGlideUtil;

import io.reactivex.disposables.Disposable;

/**
 * 收到求送礼物时：查看礼物的详细信息的弹框
 */
public class ReceiveQuestGiftInfoDialog extends YRBaseDialogFragment implements View.OnClickListener {

    /**
     * These keys are shared by getInstance, initEventAndData and onSaveInstanceState, so renaming
     * one means changing it in all three.
     */
    private static final String EXTRA_KEY_REMOTE_IM_ID = "remote_im_id";
    private static final String EXTRA_KEY_GIFT_INFO = "gift_info";

    /**
     * 远端IMId
     */
    private String mRemoteIMId;

    private TextView mTvTitle;
    private ImageView mIvGift;
    private TextView mTvGiftNumber;

    /**
     * 礼物详情
     */
    private OneGiftData mGiftData;

    /**
     * Use this factory rather than the constructor so the values travel in the arguments Bundle
     * and are still there when the fragment is recreated; putSerializable requires OneGiftData to
     * be Serializable.
     */
    public static ReceiveQuestGiftInfoDialog getInstance(String remoteIMId, OneGiftData giftData) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteIMId);
        bundle.putSerializable(EXTRA_KEY_GIFT_INFO, giftData);
        ReceiveQuestGiftInfoDialog dialog = new ReceiveQuestGiftInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_receive_request_gift_info;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        // There is no presenter; sendGift calls AgoraModuleApi directly.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRemoteIMId = bundle.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) bundle.getSerializable(EXTRA_KEY_GIFT_INFO);
        }
        // Saved state is read after the arguments, so it wins whenever it is present.
        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) savedInstanceState.getSerializable(EXTRA_KEY_GIFT_INFO);
        }
        // initView must run before iniData, because iniData writes into the views that initView
        // looks up.
        initView();
        iniData();
    }

    /**
     * Requires mGiftData to have been set from the arguments or saved state; every field shown
     * here comes from it.
     */
    private void iniData() {
        int giftPrice = mGiftData.getGift_price();
        String goldName = mGiftData.getGold_name();
        String icon = mGiftData.getGift_images();
        String num=mGiftData.getGift_num();
        // For example, a price of 100 and a coin name of "金币" give "赠送该礼物需要100金币"; %d needs the
        // int price.
        mTvTitle.setText(String.format("赠送该礼物需要%d%s", giftPrice, goldName));
        //显示礼物的图标
        YRGlideUtil.displayImage(mActivity, icon, mIvGift);
        // The count is already a String, so a count of "5" shows as "x5".
        mTvGiftNumber.setText("x" + num);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved, so a recreated dialog can rebuild the same content.
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
        outState.putSerializable(EXTRA_KEY_GIFT_INFO, mGiftData);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing dismisses the dialog without sending anything.
        if (R.id.iv_close == id) {
            dismiss();
        } else if (R.id.iv_send_gift == id) {
            //赠送礼物
            sendGift();
        }
    }

    private void initView() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mIvGift = mRootView.findViewById(R.id.iv_gift);
        mTvGiftNumber = mRootView.findViewById(R.id.tv_gift_number);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_send_gift).setOnClickListener(this);
    }

    /**
     * 赠送礼物
     */
    public void sendGift() {
        // The loading view is shown before the request and hidden again in both the success and
        // the failure callbacks.
        showLoadingView();
        int giftId = mGiftData.getGift_id();
        String mNumber = mGiftData.getGift_num();
        // The gift id and count come from the received gift data, not from user input;
        // handleResponse unwraps the response before it reaches handleResult.
        Disposable disposable = AgoraModuleApi.postSendGift(giftId, mRemoteIMId, mNumber)
                .map(RxUtil.<SendGiftResp>handleResponse())
                .subscribeWith(new CommObservableSubscriber<SendGiftResp>(this) {
                    @Override
                    public void handleResult(SendGiftResp sendGiftResp) {
                        // On success the loading view is hidden, the server's message is toasted
                        // and the page closes.
                        hideLoadingView();
                        toastMessage(sendGiftResp.getSuccessMsg());
                        closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure only the loading view is hidden, so the dialog stays open and
                        // the user can press send again.
                        hideLoadingView();
                    }
                });
    }


}
