/*
 * Receives batches of incoming NIM chat messages and decides what to show for each unread incoming
 * message. Successful call records are deleted from local history. Goddess invitations may open an
 * invite screen over the current Activity. Other messages may raise a single in-app banner whose
 * sender name and avatar are fetched asynchronously. ActivityStatusHelper decides whether the
 * current screen allows calls or banners, and IMMessageUtil supplies the preview text and unread
 * count.
 */
package com.renbevo.mylive.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renbevo.mylive.messagecenter.im.IMMessageUtil;
import com.renbevo.mylive.messagecenter.msgreceive.view.NotificationManager;
import com.renbevo.mylive.messagecenter.util.ActivityStatusHelper;
import com.renbevo.mylive.messagecenter.util.NavigationHelper;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.notify.demo.session.extension.GoddessInvitationAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.yr.tool.YRLogger;

import java.util.List;

/**
 * IM 消息接收observer
 */
public class MessageReceiveObserver implements Observer<List<IMMessage>> {

    private Context mContext;

    public MessageReceiveObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onEvent(List<IMMessage> imMessages) {
        if (imMessages == null || imMessages.isEmpty()) {
            return;
        }
        for (IMMessage msg : imMessages) {
            if (msg != null) {
                // Outgoing messages and messages already marked read are skipped.
                if (msg.getDirect() == MsgDirectionEnum.In && msg.getStatus() != MsgStatusEnum.read) {

                    // 判断附件是否通话记录
                    MsgAttachment attachment = msg.getAttachment();
                    // A call record whose state is Success is removed from local chat history, and
                    // no banner is shown for it.
                    if (attachment instanceof AVChatAttachment) {
                        YRLogger.d(MessageReceiveObserver.class.getSimpleName() + "收到了对方发起的音视频聊天消息");
                        AVChatAttachment avChatAttachment = (AVChatAttachment) attachment;
                        if (avChatAttachment.getState() == AVChatRecordState.Success) {//通话成功
                            //清除掉以前的【对方发起】
                            NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
                            // Continues with the next message in the batch.
                            continue;
                        }
                    }


                    final String sessionId = msg.getSessionId();


                    //通知
                    if (attachment instanceof GoddessInvitationAttachment && ActivityStatusHelper.currentActivityIfAllowCallVideoChat(sessionId)) {
                        toGoddessInvitation(msg, (GoddessInvitationAttachment) msg.getAttachment());
                        // This return ends onEvent, so later messages in the same batch are not
                        // processed.
                        return;
                    }

                    if (ActivityStatusHelper.currentActivityIfAllowShowMsgNotification(sessionId)) {
                        showNormalMsgNotification(msg);
                    }

                }
            }
        }
    }

    /**
     * 收到女神邀请时，按邀请状态弹出邀请界面
     */
    private void toGoddessInvitation(IMMessage msg, GoddessInvitationAttachment goddessInvitationAttachment) {
        // Only the INVITE_STATUS_POP status opens the invite screen; any other status does
        // nothing.
        if (goddessInvitationAttachment.getInvite_status() == GoddessInvitationAttachment.INVITE_STATUS_POP) {
            //弹框通知
            Activity activity = ActivityStatusHelper.getCurrentShowActivity();
            if (activity == null) {
                return;
            }
            //弹框
            NavigationHelper.toGoddessInvitationActivityIndex(activity, goddessInvitationAttachment.getAvchat_type(), msg.getFromAccount());


        }

    }

    /**
     * 展示普通消息通知
     */
    private void showNormalMsgNotification(final IMMessage msg) {
        // A shown Activity is needed to host the banner, so nothing appears without one.
        final Activity activity = ActivityStatusHelper.getCurrentShowActivity();
        if (activity == null) {
            return;
        }
        //内容为空的不弹
        final String content = IMMessageUtil.getContentByIM(msg);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        //是否已经展示，展示了就不展示新的
        if (NotificationManager.getCurrentIsShowNotification()) {
            return;
        }
        NotificationManager.setCurrentIsShowNotification(true);


        final long time = msg.getTime();


        YRLogger.d(MessageReceiveObserver.class.getSimpleName() + " content= " + content);

        final String sessionId = msg.getSessionId();
        int unReadMsgCount = IMMessageUtil.getRecentContactUnReadMsgCount(sessionId);
        // A nonzero stored count is raised by one to include this message, so 3 becomes 4, while 0
        // stays 0.
        final int finalUnreadNum = unReadMsgCount != 0 ? unReadMsgCount + 1 : unReadMsgCount;


        // The sender's name and avatar are loaded asynchronously, and the banner is built inside
        // the callback.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(sessionId, new SimpleCallback<UserInfo>() {
            @Override
            public void onResult(boolean success, UserInfo param, int code) {
                // Without user info no banner is built.
                if (param == null) {
                    return;
                }
                final String icUrl = param.getAvatar();
                final String nickName = param.getName();
                new NotificationManager.Builder(activity)
                        .setNickName(nickName)
                        .setContent(content)
                        .setAvatarUrl(icUrl)
                        .setTime(time)
                        .setUnReadMsgCount(finalUnreadNum)
                        .setOnClickListener(new NotificationManager.OnClickListener() {
                            @Override
                            public void onClick() {
                                // Tapping the banner opens the one-to-one chat with the sender.
                                SessionHelper.startP2PSession(activity, sessionId);
                            }
                        }).create().showNotification();
            }
        });


    }


}
