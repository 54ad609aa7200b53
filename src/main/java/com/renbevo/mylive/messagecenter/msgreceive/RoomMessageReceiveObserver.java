/*
 * Receives chat room message batches. For each unread incoming custom message, it turns the
 * attachment JSON into a RoomMsgBean and hands it to XToastManager. Nothing is shown when the
 * logged-in user's isshowspeaker flag is off. Messages of any other type are ignored.
 */
package com.renbevo.mylive.messagecenter.msgreceive;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.myutils.XToastManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.yr.tool.YRLogger;
import com.yr.usermanager.UserManager;

import java.util.List;

/**
 * IM 聊天室消息接收observer
 */
public class RoomMessageReceiveObserver implements Observer<List<ChatRoomMessage>> {

    private Context mContext;

    public RoomMessageReceiveObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
        if (chatRoomMessages == null || chatRoomMessages.isEmpty()) {
            return;
        }

        for (ChatRoomMessage msg : chatRoomMessages) {

            if (msg != null) {

                // Outgoing messages and messages already marked read are skipped.
                if (msg.getDirect() == MsgDirectionEnum.In && msg.getStatus() != MsgStatusEnum.read) {

                    //用户未开启 isshowspeaker 时跳过
                    if (!UserManager.getInstance(mContext).getUserInfo().isIsshowspeaker()) continue;

                    //聊天室自定义消息
                    MsgTypeEnum msgTypeEnum = msg.getMsgType();
                    if (MsgTypeEnum.custom == msgTypeEnum) {
                        // The attachment string is parsed into a JSON object and then mapped onto
                        // RoomMsgBean with a new Gson.
                        String attachStr = msg.getAttachStr();
                        //通过解析器解析json
                        JsonParser parser = new JsonParser();
                        JsonObject json = (JsonObject) parser.parse(attachStr);

                        //在通过Gson工具类解析json
                        RoomMsgBean box = new Gson().fromJson(json, RoomMsgBean.class);
                        YRLogger.d(box.toString());
                        // Each decoded message is passed to the shared XToastManager instance.
                        XToastManager.getInstance().addToast(box);

                    }


                }

            }
        }
    }
}
