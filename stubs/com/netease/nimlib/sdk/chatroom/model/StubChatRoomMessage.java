// Stand-in for the NetEase IM SDK: the one implementation of ChatRoomMessage.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.StubMessage;

public class StubChatRoomMessage extends StubMessage implements ChatRoomMessage {
    @Override
    protected StubMessage newInstanceOfSameKind() {
        return new StubChatRoomMessage();
    }
}
