/*
 * Sets up the IM UI kit's chat screens. init registers the custom attachment parser, binds each
 * attachment class to the view holder that draws it, and installs the action buttons for every
 * one-to-one chat. startP2PSession is the app's way into such a chat and hands straight over to
 * the kit. init has to run before a chat opens for these registrations to apply there.
 */
package com.renbevo.mylive.notify.demo.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.renbevo.mylive.notify.demo.session.action.AVChatAction;
import com.renbevo.mylive.notify.demo.session.action.ImageAction;
import com.renbevo.mylive.notify.demo.session.action.ReceiveGiftAction;
import com.renbevo.mylive.notify.demo.session.extension.AuthenAttachment;
import com.renbevo.mylive.notify.demo.session.extension.BoyGuardGirlAttachment;
import com.renbevo.mylive.notify.demo.session.extension.BoySendGiftAttachment;
import com.renbevo.mylive.notify.demo.session.extension.CustomAttachParser;
import com.renbevo.mylive.notify.demo.session.extension.GoddessInvitationAttachment;
import com.renbevo.mylive.notify.demo.session.extension.MizuTipsAttachment;
import com.renbevo.mylive.notify.demo.session.extension.ReceiveGiftAttachment;
import com.renbevo.mylive.notify.demo.session.extension.SnapChatAttachment;
import com.renbevo.mylive.notify.demo.session.extension.SystemMizuTipsAttachment;
import com.renbevo.mylive.notify.demo.session.extension.SystemTreatyAttachment;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgSystemMiZuVipInfoChat;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgSystemTreatyInfoChat;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderAuthen;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderBoyGuardGirl;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderBoySendGift;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderGirlInvitation;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderMiZuTips;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderPicture;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderReceiveGift;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderSnapChat;
import com.renbevo.mylive.notify.demo.session.viewholder.MsgViewHolderVideo;

import java.util.ArrayList;

/**
 * 会话窗口的定制：自定义消息的解析器、显示它们的 ViewHolder、单聊的操作按钮
 */
public class SessionHelper {

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        // 设置单聊界面的操作按钮
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    /**
     * Builds a new customization on each call with four actions: image, audio call, video call and
     * gift, handed to the kit in that order.
     */
    private static SessionCustomization getP2pCustomization() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        // One action class serves both call kinds; the AVChatType argument picks audio or video.
        actions.add(new AVChatAction(AVChatType.AUDIO));
        actions.add(new AVChatAction(AVChatType.VIDEO));
        actions.add(new ReceiveGiftAction());
        customization.actions = actions;
        return customization;
    }

    /**
     * Eleven pairs of attachment class and view holder class: the SDK's image and video
     * attachments plus nine app-defined ones. Messages with attachment classes not listed here are
     * not drawn by these holders.
     */
    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
        NimUIKit.registerMsgItemViewHolder(VideoAttachment.class, MsgViewHolderVideo.class);
        NimUIKit.registerMsgItemViewHolder(SnapChatAttachment.class, MsgViewHolderSnapChat.class);
        NimUIKit.registerMsgItemViewHolder(ReceiveGiftAttachment.class, MsgViewHolderReceiveGift.class);
        NimUIKit.registerMsgItemViewHolder(BoySendGiftAttachment.class, MsgViewHolderBoySendGift.class);
        NimUIKit.registerMsgItemViewHolder(GoddessInvitationAttachment.class, MsgViewHolderGirlInvitation.class);
        NimUIKit.registerMsgItemViewHolder(BoyGuardGirlAttachment.class, MsgViewHolderBoyGuardGirl.class);
        NimUIKit.registerMsgItemViewHolder(AuthenAttachment.class, MsgViewHolderAuthen.class);
        NimUIKit.registerMsgItemViewHolder(MizuTipsAttachment.class, MsgViewHolderMiZuTips.class);
        NimUIKit.registerMsgItemViewHolder(SystemMizuTipsAttachment.class, MsgSystemMiZuVipInfoChat.class);
        NimUIKit.registerMsgItemViewHolder(SystemTreatyAttachment.class, MsgSystemTreatyInfoChat.class);
    }
}
