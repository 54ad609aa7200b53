/*
 * Renders a system tip about the vip membership. bindContentView copies the attachment's content
 * into one TextView and labels a button as either opening or renewing, and the button opens
 * BeMiZuVipActivity. Both views are looked up in inflateContentView from the layout named by
 * getContentResId, and bindContentView relies on them being set.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.session.extension.SystemMizuTipsAttachment;
import com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 系统米粒开通和续费开通提示消息
 */
public class MsgSystemMiZuVipInfoChat extends MsgViewHolderBase {

    private TextView message_item_mizuinfo_button;
    private TextView message_item_mizuinfo_content;

    public MsgSystemMiZuVipInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        message_item_mizuinfo_button = (TextView) findViewById(R.id.message_item_mizuinfo_button);
        message_item_mizuinfo_content = (TextView) findViewById(R.id.message_item_mizuinfo_content);
    }

    @Override
    protected void bindContentView() {
        // A message without an attachment leaves both views unchanged.
        if (message.getAttachment() == null) {
            return;
        }
        // Any other attachment type is skipped silently rather than cast.
        if (message.getAttachment() instanceof SystemMizuTipsAttachment) {
            SystemMizuTipsAttachment systemMizuTipsAttachment =
                    (SystemMizuTipsAttachment) (this.message.getAttachment());
            message_item_mizuinfo_content.setText(systemMizuTipsAttachment.getContent());
            // A type of -1 labels the button 立即开通 (open now); every other value labels it 立即续费
            // (renew now).
            if (systemMizuTipsAttachment.getType() == -1) {
                message_item_mizuinfo_button.setText("立即开通");
            } else {
                message_item_mizuinfo_button.setText("立即续费");
            }

            message_item_mizuinfo_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MsgViewHolderMiZuTips passes the same arguments 6 and 0.
                    BeMiZuVipActivity.actionStart(context, 6, 0);
                }
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizuvip;
    }

    /**
     * A tap on the message body does nothing; only the button navigates.
     */
    @Override
    protected void onItemClick() {
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }


}
