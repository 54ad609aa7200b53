/*
 * Shows a real-name authentication notice and opens AuthenticationActivity when tapped.
 * bindContentView puts the attachment's message in tip_text and picks the action label in
 * tip_text2 from the attachment type. onItemClick reads the message only through the base class
 * context, not the attachment.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.session.extension.AuthenAttachment;
import com.renbevo.mylive.ucenter.setting.AuthenticationActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.yr.usermanager.UserManager;

/**
 * 实名认证消息
 */
public class MsgViewHolderAuthen extends MsgViewHolderBase {
    private TextView tip_text, tip_text2;


    public MsgViewHolderAuthen(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tip_text = view.findViewById(R.id.tip_text);
        tip_text2 = view.findViewById(R.id.tip_text2);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        // The cast requires every non-null attachment routed here to be an AuthenAttachment; any
        // other type throws ClassCastException.
        AuthenAttachment attachment = (AuthenAttachment) message.getAttachment();
        tip_text.setText(attachment.getMsg());
        // Type 1 shows 入驻类型认证 >> (settlement-type authentication); every other type shows 立即查看
        // (view now).
        if (attachment.getType() == 1) {
            tip_text2.setText("入驻类型认证 >>");
        } else {
            tip_text2.setText("立即查看");
        }
    }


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
        return R.layout.nim_message_item_authen;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        // The phone number comes from UserManager at click time, not from the message.
        intent.putExtra("phone_number", UserManager.getInstance(context).getPhoneNumber());
        context.startActivity(intent);
    }
}
