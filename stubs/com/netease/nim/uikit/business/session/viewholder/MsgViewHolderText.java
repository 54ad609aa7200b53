// Stand-in for the NetEase IM UIKit (business.session.viewholder.MsgViewHolderText): a text message
// row (also used for messages no registered view holder shows).
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    View createContentView(ViewGroup parent) {
        text = new TextView(parent.getContext());
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setTextColor(Color.BLACK);
        text.setTextSize(16);
        return text;
    }

    @Override
    protected int getContentResId() {
        // No layout here: this returns 0 and inflateContentView is empty, unlike the UIKit, which
        // returns a text-row layout and finds its views in inflateContentView.
        return 0;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) {
            content = "[" + message.getMsgType() + "]";
        }
        text.setText(content);
        text.setBackgroundColor(isReceivedMessage() ? Color.rgb(0xEE, 0xEE, 0xEE) : Color.rgb(0xC8, 0xF0, 0xC0));
    }
}
