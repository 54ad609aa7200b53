// Stand-in for the NetEase IM SDK (chatroom.ChatRoomMessageBuilder): builds chat room messages from
// the current account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.StubChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        StubChatRoomMessage msg = create(roomId, MsgTypeEnum.text);
        msg.content = text;
        return msg;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        StubChatRoomMessage msg = create(roomId, MsgTypeEnum.custom);
        msg.attachment = attachment;
        return msg;
    }

    private static StubChatRoomMessage create(String roomId, MsgTypeEnum type) {
        StubChatRoomMessage msg = new StubChatRoomMessage();
        msg.sessionId = roomId;
        msg.sessionType = SessionTypeEnum.ChatRoom;
        msg.msgType = type;
        msg.fromAccount = StubCloud.get().currentAccount();
        return msg;
    }
}
