/*
 * Shows a centred tip whose button opens BeMiZuVipActivity with the same arguments 6 and 0 as
 * MsgSystemMiZuVipInfoChat. Unlike that class, it reads nothing from the message, so the listener
 * is set on every bind whatever the attachment.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 居中显示的提示消息，按钮跳转开通会员页面
 */
public class MsgViewHolderMiZuTips extends MsgViewHolderBase {


    private TextView tx_button_open_mizu;

    public MsgViewHolderMiZuTips(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        // The id must exist in nim_message_item_mizutips, because bindContentView sets a listener
        // on it without a null check.
        tx_button_open_mizu = (TextView) findViewById(R.id.tx_button_open_mizu);
    }

    @Override
    protected void bindContentView() {
        tx_button_open_mizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeMiZuVipActivity.actionStart(context, 6, 0);
            }
        });
    }

    private void handleTextNotification(String content) {
    }


    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        // Returning true places the tip in the middle instead of in a side bubble.
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizutips;
    }


}
