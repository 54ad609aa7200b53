/*
 * Shows a gift message: a direction-dependent label, the gift name with its count, and the gift
 * image loaded with Glide. All data comes from a BoySendGiftAttachment, and a tap does nothing.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.notify.demo.session.extension.BoySendGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 男生送礼物消息
 */
public class MsgViewHolderBoySendGift extends MsgViewHolderBase {
    private TextView tip_text, tip_text2;
    private ImageView gift_images;


    public MsgViewHolderBoySendGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        gift_images = view.findViewById(R.id.gift_images);
        tip_text = view.findViewById(R.id.tip_text);
        tip_text2 = view.findViewById(R.id.tip_text2);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        // The cast requires a BoySendGiftAttachment; any other non-null attachment throws
        // ClassCastException.
        BoySendGiftAttachment gift = (BoySendGiftAttachment) message.getAttachment();
        String gift_images = gift.getGift_images();
        String gift_name = gift.getGift_name();
        int gift_num = gift.getGift_num();
        gift.getGift_price_text();
        // Received messages read 收到他： (received from him), sent ones 奖励她： (rewarded her).
        if (isReceivedMessage()) {    //收
            tip_text.setText("收到他：");
        } else {    //发
            tip_text.setText("奖励她：");
        }
        // Example: name Rose and count 3 give "[Rose] x3"; a null name prints as "null" through
        // string concatenation.
        tip_text2.setText("[" + gift_name + "] x" + gift_num);
        // The local String shadows the ImageView field of the same name, hence this.gift_images;
        // the URL is wrapped by GlideUtil.getGlideUrlByUrl before loading.
        Glide.with(context).load(GlideUtil.getGlideUrlByUrl(gift_images)).into(this.gift_images);
    }

    @Override
    protected void onItemClick() {
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_send_gift;
    }


}
