/*
 * Static helpers over the NIM local message store: they fetch recent contacts, look up one
 * contact's unread count, and turn a message into short preview text. MessageReceiveObserver uses
 * the last two to fill its in-app banner.
 */
package com.renbevo.mylive.messagecenter.im;

import com.renbevo.mylive.notify.demo.session.extension.BoySendGiftAttachment;
import com.renbevo.mylive.notify.demo.session.extension.GoddessInvitationAttachment;
import com.renbevo.mylive.notify.demo.session.extension.ReceiveGiftAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * IM 消息获取工具类
 */
public class IMMessageUtil {


    /*
      获取最近联系人列表
      @return 最近联系人列表
     */
    public static List<RecentContact> getRecentContactList() {
        // A synchronous query through the SDK's MsgService.
        return NIMClient.getService(MsgService.class).queryRecentContactsBlock();
    }


    /**
     * 获取最近联系人指定人的未读消息数
     *
     * @param sessionId 会话人id
     * @return 最近联系人指定人的未读消息数
     */
    public static int getRecentContactUnReadMsgCount(String sessionId) {
        // The whole recent-contact list is fetched on every call and scanned in order, so the cost
        // grows with the number of contacts.
        List<RecentContact> mRecentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        // A null or empty list reports zero unread messages.
        if (mRecentContacts == null || mRecentContacts.isEmpty()) {
            return 0;
        }

        for (RecentContact recentContact : mRecentContacts) {
            // The first contact whose id matches wins, and no match gives 0.
            if (sessionId.equals(recentContact.getContactId())) {
                return recentContact.getUnreadCount();
            }
        }
        return 0;
    }


    /**
     * 根据 IMMessage 获取消息内容
     *
     * @param imMessage type:IMMessage 消息
     * @return 消息内容
     */
    public static String getContentByIM(IMMessage imMessage) {
        // Stays empty for a custom message with an unrecognized attachment. Callers such as
        // showNormalMsgNotification treat empty text as nothing to show.
        String content = "";
        MsgTypeEnum typeEnum = imMessage.getMsgType();
        if (MsgTypeEnum.custom == typeEnum) {
            MsgAttachment attachment = imMessage.getAttachment();
            if (attachment instanceof GoddessInvitationAttachment) {
                GoddessInvitationAttachment goddessInvitationAttachment = (GoddessInvitationAttachment) attachment;
                int avchat_type = goddessInvitationAttachment.getAvchat_type();
                // Only the video and sound invite types get text; any other avchat_type leaves the
                // content empty.
                if (GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO == avchat_type) {
                    content = "邀请您进行视频通话...";
                } else if (GoddessInvitationAttachment.INVITE_TYPE_BY_SOUND == avchat_type) {
                    content = "邀请您进行语音通话...";
                }

            }

            // This is a separate check from the invitation check above, so a gift attachment's
            // label is applied on its own.
            if (attachment instanceof ReceiveGiftAttachment) {
                content = "[礼物求赏]";
            } else if (attachment instanceof BoySendGiftAttachment) {
                content = "[礼物打赏]";
            }
        } else {
            // 正常消息
            if (imMessage.getMsgType() == MsgTypeEnum.image) {
                content = "[图片]";
            } else if (imMessage.getMsgType() == MsgTypeEnum.video) {
                content = "[视频]";
            } else if (imMessage.getMsgType() == MsgTypeEnum.location) {
                content = "[位置]";
            } else if (imMessage.getMsgType() == MsgTypeEnum.audio) {
                content = "[语音消息]";
            } else {
                // Text and every type not listed fall back to the raw content string.
                content = imMessage.getContent();
            }
        }

        return content;
    }
}
