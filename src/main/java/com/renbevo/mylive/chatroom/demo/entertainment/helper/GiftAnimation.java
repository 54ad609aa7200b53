/*
 * Shows each gift message as a banner, switching between the lower and the upper container so that
 * consecutive gifts appear in different slots. A main-thread Handler clears each banner after
 * three seconds, and each clear is tagged with its container. onClearCache cancels every pending
 * clear and empties both slots.
 */
package com.renbevo.mylive.chatroom.demo.entertainment.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.notify.demo.session.extension.GiftAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 礼物横幅：收到的礼物消息在下、上两个位置轮流显示，几秒后消失
 */
public class GiftAnimation {
    private static final int SHOW_DURATION = 3000;

    private final RelativeLayout downView;
    private final RelativeLayout upView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Flipped on every gift: the first banner goes down, the second up, the third down again.
     */
    private boolean useUp = false;

    public GiftAnimation(RelativeLayout downView, RelativeLayout upView) {
        this.downView = downView;
        this.upView = upView;
    }

    public void showGiftAnimation(ChatRoomMessage message) {
        // The message must carry a GiftAttachment; any other attachment makes this cast throw
        // ClassCastException.
        GiftAttachment attachment = (GiftAttachment) message.getAttachment();
        final RelativeLayout container = useUp ? upView : downView;
        useUp = !useUp;
        container.removeAllViews();
        View banner = LayoutInflater.from(container.getContext()).inflate(R.layout.chatroom_gift_banner, container, false);
        TextView text = banner.findViewById(R.id.gift_banner_text);
        text.setText(String.format("%s 送给 %s x%d", attachment.getNickname(), attachment.getToname(),
                attachment.getCount()));
        ImageView icon = banner.findViewById(R.id.gift_banner_icon);
        Glide.with(container.getContext()).load(GlideUtil.getGlideUrlByUrl(attachment.getSmallurl())).into(icon);
        container.addView(banner);
        container.setVisibility(View.VISIBLE);
        // Cancels the earlier pending clear for this same container, so a new banner gets the full
        // 3000 ms instead of vanishing when the old timer fires. The other container's timer has a
        // different token and is left alone.
        handler.removeCallbacksAndMessages(container);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // Only the child views are removed; the container itself stays VISIBLE.
                container.removeAllViews();
            }
        }, container, SystemClock.uptimeMillis() + SHOW_DURATION);
    }

    public void onClearCache() {
        handler.removeCallbacksAndMessages(null);
        downView.removeAllViews();
        upView.removeAllViews();
    }
}
