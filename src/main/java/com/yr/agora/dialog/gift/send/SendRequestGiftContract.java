package com.yr.agora.dialog.gift.send;

import com.yr.agora.been.GiftListResp;
import com.yr.base.mvp.YRBaseContract;

/**
 * 发送求送礼物的ViewP契约接口
 */
public interface SendRequestGiftContract {

    /**
     * Implemented by SendRequestGiftDialog. The presenter drives the loading, failure and list
     * display through it.
     */
    interface View extends YRBaseContract.BaseView {

        /**
         * 显示页面初始化展示数据的loading界面
         */
        void showInitLoadingView();

        /**
         * 隐藏页面初始化展示数据的loading界面
         */
        void hideInitLoadingView();

        /**
         * 初始化数据失败时显示的页面
         */
        void showInitFailedView(String message);

        /**
         * 设置发送按钮的状态
         *
         * @param resourceId resourceId
         */
        void setBtnSendImageRes(int resourceId);

        /**
         * 将礼物列表内容展示到页面上
         *
         * @param giftListResp 礼物数据对象
         */
        void showGiftListInfo(GiftListResp giftListResp);
    }

    /**
     * giftNumber is passed as text, as read from the quantity view of the dialog.
     */
    interface Presenter extends YRBaseContract.BasePresenter {

        /**
         * 初始化页面和数据
         */
        void init();


        /**
         * 获取礼物列表
         */
        void getGiftList();

        /**
         * 发送求送礼物
         *
         * @param giftId      giftId
         * @param remoteIMId  远端imId
         * @param giftNumber  礼物的数量
         */
        void sendRequestGift(int giftId, String remoteIMId, String giftNumber);

    }
}
