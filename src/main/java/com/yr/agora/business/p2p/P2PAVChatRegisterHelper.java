/*
 * Connects a running P2P call to NetEase IM events: init registers three observers and onDestroy
 * unregisters the same ones, so the two calls must be paired. The online-status observer closes
 * the page when the client will not log in again on its own. The message observer reads each
 * attachment's type and turns gift messages into a gift animation and gift-request messages into a
 * request dialog on the view. The custom-notification observer maps the notification type to
 * balance, hang-up, accept and camera-warning handling on the presenter or view.
 */
package com.yr.agora.business.p2p;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yr.agora.been.GiftAnimationBean;
import com.yr.agora.been.GiftAnimationParamBean;
import com.yr.agora.dict.CustomerNotificationMsgType;
import com.yr.tool.YRLogger;

import java.util.List;

public class P2PAVChatRegisterHelper {
    private BaseAVChatContract.View mP2PAVChatView;
    private BaseAVChatContract.Presenter mP2PAVChatPresenter;

    public P2PAVChatRegisterHelper(BaseAVChatContract.View view, BaseAVChatContract.Presenter presenter) {
        this.mP2PAVChatView = view;
        this.mP2PAVChatPresenter = presenter;
    }

    public void init() {
        registerObserves(true);
    }

    public void onDestroy() {
        registerObserves(false);
    }

    /**
     * 监听在线状态
     */
    Observer<StatusCode> mUserStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Other status changes are ignored; only a state with no automatic re-login ends the
            // call page.
            if (code.wontAutoLogin()) {
                mP2PAVChatView.closeCurrPage();
            }
        }
    };
    /***
     * 监听IM消息内容
     */
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages == null || imMessages.isEmpty()) {
                return;
            }
            // Every message of each batch is examined.
            for (IMMessage message : imMessages) {
                if (message == null || message.getAttachment() == null) {
                    continue;
                }
                // toJson(true) gives the attachment as JSON text; an empty result skips the
                // message.
                String json = message.getAttachment().toJson(true);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    String type = jsonObject.getString("type");
                    int msgType;
                    try {
                        // A missing or non-numeric type throws NumberFormatException and that
                        // message is skipped; "13" gives 13 and routes to the gift animation.
                        msgType = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (msgType == 13) {
                        //礼物消息
                        showGiftAnim(message);
                    } else if (msgType == 12) {
                        // Type 12 carries a gift id and number that the view turns into a request
                        // dialog; any other type is ignored.
                        showReceiveRequestInfo(message);
                    }
                }
            }
        }
    };
    /****
     * 监听自定义通知
     */
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null) {
                return;
            }
            String content = customNotification.getContent();
            try {
                // Unparseable content, a missing data object, or a type for which getInstance
                // returns null (the switch then throws) all end in the catch below, which only
                // prints the stack trace.
                JSONObject jsonObject = JSON.parseObject(content);
                int type = jsonObject.getIntValue("type");
                CustomerNotificationMsgType instance = CustomerNotificationMsgType.getInstance(type);
                YRLogger.d("P2PAVChatRegisterHelper.type == " + type);
                switch (instance) {
                    case AVCHAT_NO_MONEY_BY_API:
                        // An empty or absent message falls back to a default balance text.
                        JSONObject jsonObjectBalance = jsonObject.getJSONObject("data");
                        String message = jsonObjectBalance.getString("message");
                        if (TextUtils.isEmpty(message)) {
                            mP2PAVChatView.showBalanceDialog("您的余额不足，请立刻充值");
                        } else {
                            mP2PAVChatView.showBalanceDialog(message);
                        }
                        break;
                    case AVCHAT_REFUSE://对方拒绝接听通话(取消呼叫)
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String roomId = jsonObject1.getString("room_id");
                        // return leaves onEvent entirely, so a refusal without a room id is
                        // dropped.
                        if (TextUtils.isEmpty(roomId)) {
                            return;
                        }
                        mP2PAVChatPresenter.connectAVChatFailed("已挂断", roomId, true);
                        break;
                    // Both cases share one branch and, like a refusal, need a non-empty room id.
                    case AVCHAT_HAND_UP_BY_API:
                    case AVCHAT_SETTLEMENT_MONEY_BY_API:
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        String roomId2 = jsonObject2.getString("room_id");
                        if (TextUtils.isEmpty(roomId2)) {
                            return;
                        }
                        mP2PAVChatPresenter.connectAVChatFailed("", roomId2, false);
                        break;
                    case AVCHAT_ACCEPT_BY_API:
                    case AVCHAT_ACCEPT:
                        //链接成功
                        mP2PAVChatPresenter.connectAVChatSuccess();
                        break;
                    case AVCHAT_CLOSE_CAMERA_BY_WARN:
                        //涉嫌违规，关闭本方或对方摄像头
                        final JSONObject jsonObject3 = jsonObject.getJSONObject("data");
                        String typeStr = jsonObject3.getString("type");
                        // Sub-type "1" shuts the local camera and hides the button to reopen it;
                        // "2" shuts the remote video; any other value does nothing.
                        if ("1".equals(typeStr)) {
                            mP2PAVChatPresenter.setCloseLocalVideo(true, "涉嫌违规已关闭摄像头");
                            mP2PAVChatPresenter.setOpenCameraBtnVisible(false);
                        } else if ("2".equals(typeStr)) {
                            mP2PAVChatPresenter.setCloseRemoteVideo(true, "对方视频涉嫌违规已关闭摄像头");
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Unregistering needs the same observer objects passed with false, which is why they are
     * fields created once per helper.
     */
    private void registerObserves(boolean register) {
        //注册在线状态监听
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mUserStatusObserver, register);
        //注册IM消息内容监听
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver, register);
        //注册CUSTOM_MESSAGE消息接收观察者
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    private void showGiftAnim(IMMessage message) {
        String imId = message.getFromAccount();
        // The attachment string is parsed again here and its data field mapped by Gson; any parse
        // failure is caught and no animation is shown.
        String attachStr = message.getAttachStr();
        try {
            String fromNick = message.getFromNick();
            JSONObject jsonObject = JSON.parseObject(attachStr);
            GiftAnimationBean bean = new Gson().fromJson(jsonObject.getString("data"), GiftAnimationBean.class);
            //动画路径
            String gift_animation = bean.getGift_animation();
            String gift_images = bean.getGift_images();
            String gift_price_text = bean.getGift_price_text();
            String toname = bean.getTo_nickname();
            int gift_num = bean.getGift_num();
            GiftAnimationParamBean paramBean = new GiftAnimationParamBean();
            paramBean.setsVagUrl(gift_animation);
            paramBean.setImgUrl(gift_images);
            // A price text of "50" yields the tip "您将获得50米粒".
            paramBean.setTip(String.format("您将获得%s米粒", gift_price_text));
            paramBean.setName(fromNick);
            paramBean.setToname(toname);
            paramBean.setNumber(gift_num);
            mP2PAVChatView.showGiftAnim(imId, paramBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReceiveRequestInfo(IMMessage message) {
        String imId = message.getFromAccount();
        JSONObject jsonObject = JSON.parseObject(message.getAttachment().toJson(true));
        if (!jsonObject.containsKey("data")) {
            return;
        }
        final JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            return;
        }
        // An absent gift_id or gift_num stays 0, and the dialog is still shown with that 0.
        int giftId = 0;
        int giftNum = 0;
        if (data.containsKey("gift_id")) {
            giftId = data.getIntValue("gift_id");
        }
        if (data.containsKey("gift_num")) {
            giftNum = data.getIntValue("gift_num");
        }
        mP2PAVChatView.showReceiveRequestInfoDialog(imId, giftId, giftNum);
    }
}
