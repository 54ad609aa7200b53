/*
 * Shows a video or voice call invitation and, for received ones, starts the matching call on tap.
 * bindContentView stores the attachment's avchat_type in mType and sets the text, icon and action
 * label by direction. onItemClick reads mType later, so it relies on bindContentView having run
 * for the same message. Starting a call needs the network and the sender's numeric user_id, taken
 * from the NIM user info of the session.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.session.extension.GoddessInvitationAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;

/**
 * 视频/语音通话邀请消息
 */
public class MsgViewHolderGirlInvitation extends MsgViewHolderBase {
    private TextView tip_text, tip_text2;
    private ImageView avchat_icon;
    /**
     * Last bound invitation type, shared between binding and click handling.
     */
    private int mType;


    public MsgViewHolderGirlInvitation(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tip_text = view.findViewById(R.id.tip_text);
        tip_text2 = view.findViewById(R.id.tip_text2);
        avchat_icon = view.findViewById(R.id.avchat_icon);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        // The cast requires a GoddessInvitationAttachment; any other non-null attachment throws
        // ClassCastException.
        GoddessInvitationAttachment invitation = (GoddessInvitationAttachment) message.getAttachment();
        mType = invitation.getAvchat_type();
        if (isReceivedMessage()) {//收到
            // Every value other than video, unknown ones included, is treated as voice.
            if (mType == GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO) {
                tip_text.setText("发来一个视频邀请");
                avchat_icon.setImageResource(R.drawable.star_icon_video);
            } else {
                tip_text.setText("发来一个语音邀请");
                avchat_icon.setImageResource(R.drawable.star_icon_voice);
            }
            // Received invitations offer 立即通话 (call now) in boy_color.
            tip_text2.setText("立即通话");
            tip_text2.setTextColor(context.getResources().getColor(R.color.boy_color));
        } else {//发送
            if (mType == GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO) {
                tip_text.setText("发送一个视频邀请");
                avchat_icon.setImageResource(R.drawable.star_icon_video);
            } else {
                tip_text.setText("发送一个语音邀请");
                avchat_icon.setImageResource(R.drawable.star_icon_voice);
            }
            // Sent invitations show 聊起来~ in grey and have no tap action.
            tip_text2.setText("聊起来~");
            tip_text2.setTextColor(context.getResources().getColor(R.color.color_grey_888888));
        }

    }

    @Override
    protected void onItemClick() {
        // Only received invitations react to a tap; for sent ones nothing happens.
        if (isReceivedMessage()) {//收到
            if (NetworkUtil.isNetAvailable(context)) {
                UserService userService = NIMClient.getService(UserService.class);
                // In a one-to-one session the session id is the other user's account, used both
                // for this lookup and as the call target.
                NimUserInfo userInfo = userService.getUserInfo(message.getSessionId());
                // The "user_id" extension value is cast and unboxed to int, so it must be present
                // and stored as an Integer; otherwise no call is started.
                Object userIdValue = userInfo == null || userInfo.getExtensionMap() == null
                        ? null : userInfo.getExtensionMap().get("user_id");
                if (!(userIdValue instanceof Integer)) {
                    return;
                }
                int user_id = (Integer) userIdValue;
                // As in bindContentView, every non-video value starts a voice call.
                if (mType == GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO) {
                    P2PVideoChatActivity.callPhone(context, message.getSessionId(), user_id);
                } else {
                    P2PVoiceChatActivity.callPhone(context, message.getSessionId(), user_id);
                }
            } else {
                // Without network only a toast is shown and no call starts.
                ToastHelper.showToast(context, R.string.network_is_not_available);
            }

        }
    }

    /**
     * Receipts are hidden for invitation messages.
     */
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }


    /**
     * Returning 0 for both sides applies no bubble background resource to the content.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_girl_invitation;
    }


}
