/*
 * Shows a centred system notice whose text comes entirely from the nim_message_item_tready layout,
 * with no message data bound.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.widget.TextView;

import com.renbevo.mylive.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 居中显示的系统提示消息，内容全部来自布局
 */
public class MsgSystemTreatyInfoChat extends MsgViewHolderBase {

    private TextView tx_button_open_mizu;

    public MsgSystemTreatyInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {

    }

    private void handleTextNotification(String content) {

    }

    /**
     * Returning true makes the base class place this item in the middle instead of as a left or
     * right bubble.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * No read receipt is shown under this notice.
     */
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tready;
    }
}
