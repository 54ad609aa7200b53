// Stand-in for the NetEase IM UIKit (business.session.viewholder.MsgViewHolderTip): a centred tip row.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    View createContentView(ViewGroup parent) {
        text = new TextView(parent.getContext());
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(12);
        return text;
    }

    @Override
    protected int getContentResId() {
        // Returns 0, so no layout resource is named; the UIKit tip holder returns its notification
        // layout and finds its label in inflateContentView, while this stub builds a TextView in
        // createContentView.
        return 0;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        text.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
