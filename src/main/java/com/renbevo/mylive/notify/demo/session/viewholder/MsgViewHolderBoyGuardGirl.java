/*
 * Shows a guardian notice whose wording depends only on direction. Received messages say the other
 * user became your guardian, sent ones say you became theirs. A tap opens KnightActivity for the
 * attachment's to_user_id on both sides.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.session.extension.BoyGuardGirlAttachment;
import com.renbevo.mylive.ucenter.mydata.KnightActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 成为守护使者的提示消息
 */
public class MsgViewHolderBoyGuardGirl extends MsgViewHolderBase {
    private TextView tip_text, tip_text2;
    private int to_user_id, from_user_id;


    public MsgViewHolderBoyGuardGirl(BaseMultiItemFetchLoadAdapter adapter) {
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
        // Only the attachment's presence is checked here; its fields are not read.
        if (isReceivedMessage()) {    //收
            tip_text.setText("对方成为了您的守护使者");
            tip_text2.setText("查看自己的守护榜");
        } else {    //发
            tip_text.setText("您成为了对方的守护使者");
            tip_text2.setText("查看对方的守护榜");
        }
    }

    @Override
    protected void onItemClick() {
        // The click path casts without a null check, so it requires a BoyGuardGirlAttachment.
        BoyGuardGirlAttachment boyGuardGirlAttachment = (BoyGuardGirlAttachment) (message.getAttachment());
        // to_user_id is used for received and sent messages alike.
        int user_id = boyGuardGirlAttachment.getTo_user_id();
        isReceivedMessage();
        KnightActivity.actionStart(context, user_id);
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_boy_guard_girl;
    }


}
