/*
 * A fixed RecentContact that stands for the pinned system-message row. Its id, sender name,
 * session type, message type, status and tag are constants. Only the message text, the time and a
 * separate unread count can change. The interface setters here do nothing.
 */
package com.netease.nim.uikit.business;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class TopRecentContact implements RecentContact{
    public TopRecentContact() {
        // Starts the text as empty instead of null, so getContent gives "" until setMessage is
        // called.
        this.message = "";
    }

    /**
     * Unread count used by the list row; it is separate from getUnreadCount, which always returns
     * 0.
     */
    private int unread;

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public String getContactId() {
        // Constant id shared by every instance.
        return "RecentContact";
    }

    @Override
    public String getFromAccount() {
        return null;
    }

    @Override
    public String getFromNick() {
        return "系统消息";
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.tip;
    }

    @Override
    public String getRecentMessageId() {
        return null;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return MsgStatusEnum.success;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {

    }

    private String message;

    @Override
    public String getContent() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private long time;

    @Override
    public long getTime() {
        return this.time;
    }

    public void setTime(long time){
        this.time = time;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public long getTag() {
        // Fixed tag; setTag ignores its argument, so it is always -1000.
        return -1000;
    }

    @Override
    public void setTag(final long tag) {

    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }

    @Override
    public void setExtension(Map<String, Object> map) {

    }
}
