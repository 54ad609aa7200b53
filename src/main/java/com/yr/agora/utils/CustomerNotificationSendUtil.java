/*
 * Builds the JSON payload with fastjson and hands it to the IM SDK's MsgService as a peer-to-peer
 * custom notification addressed to imId. The send is fire-and-forget: no result or failure comes
 * back to the caller.
 */
package com.yr.agora.utils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.yr.agora.dict.CustomerNotificationMsgType;

/**
 * Sends the call signalling to the other side as an IM custom notification:
 * {"type": code, "data": {"room_id": roomId}}.
 */
public class CustomerNotificationSendUtil {

    public static void sendCusMessage(CustomerNotificationMsgType type, String imId) {
        // Overload for signals without a room: room_id goes out as an empty string.
        sendCusMessage(type, imId, "");
    }

    public static void sendCusMessage(CustomerNotificationMsgType type, String imId, String roomId) {
        JSONObject data = new JSONObject();
        // A null roomId becomes "", so the data object always carries the room_id key.
        data.put("room_id", roomId == null ? "" : roomId);
        JSONObject content = new JSONObject();
        content.put("type", type.getType());
        content.put("data", data);

        CustomNotification notification = new CustomNotification();
        notification.setSessionId(imId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content.toJSONString());
        // false keeps the notification for a receiver who is offline instead of delivering it only
        // to online users.
        notification.setSendToOnlineUserOnly(false);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }
}
