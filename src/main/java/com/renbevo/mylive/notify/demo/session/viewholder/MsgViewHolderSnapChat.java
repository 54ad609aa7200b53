/*
 * Renders a chat message that carries a paid private picture and drives its pay-then-view flow.
 * bindContentView chooses between a destroyed marker and a live preview, which shows a blurred
 * thumbnail, a price label and upload or download progress. The choice depends on whether the
 * message's local extension holds an "is_destory" key. Clicking a received, unviewed picture opens
 * a price dialog, and confirming it posts a payment request. On a plain success response,
 * onShowPicDo notifies the sender, marks and persists the message as destroyed, saves a local tip
 * message and opens a viewer. Sent pictures skip payment and open a different viewer, and
 * already-destroyed ones open a third screen.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.T;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity2;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity3;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity4;
import com.renbevo.mylive.notify.demo.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

/**
 * 阅后即焚消息展示ViewHolder
 */

public class MsgViewHolderSnapChat extends MsgViewHolderBase {
    /**
     * Blurred preview; shown only when the message has not been marked with "is_destory".
     */
    private ImageView message_item_snap_chat_image;
    private ImageView message_item_snap_chat_image_destroy;
    private LinearLayout price_tip_layout;
    private TextView pic_price_text;

    /**
     * Guards the delete branch of onTouchListener; it is cleared there once the message has been
     * deleted.
     */
    private boolean isLongClick=false;

    public MsgViewHolderSnapChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Translucent cover drawn over the preview while the message is sending or its attachment is
     * transferring.
     */
    protected View progressCover;
    private TextView progressLabel;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_snapchat;
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    /**
     * All three content views start hidden, so each bind makes visible only the set that matches
     * its state; progressBar is assigned here but declared by the base class.
     */
    @Override
    protected void inflateContentView() {
        message_item_snap_chat_image = view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = view.findViewById(R.id.pic_price_text);
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = view.findViewById(R.id.message_item_thumb_progress_text);

        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
    }

    /**
     * Only the presence of the key matters, not its value; a null extension means the picture was
     * never viewed on this device.
     */
    @Override
    protected void bindContentView() {
        Map<String, Object> map = message.getLocalExtension();

        if (map != null && map.containsKey("is_destory")) {
            destory_do();
        } else {
            refreshStatus();
        }
    }

    /**
     * 防止session recycle屏蔽长按事件
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // MOVE stops the parent from intercepting, so a hold-and-drag stays on this view.
            // CANCEL releases the parent and calls WatchSnapChatPictureActivity.destroy().
            // Returning false in every case leaves the event for other handlers.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    WatchSnapChatPictureActivity.destroy();
                    if (isLongClick){
                        // Deletion waits until the attachment has transferred; returning early
                        // leaves isLongClick set, so a later cancel tries again.
                        if (message.getAttachStatus() != AttachStatusEnum.transferred) {
                            return false;
                        }

                        // 删除
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        // 删除媒体文件
                        AttachmentStore.delete(((SnapChatAttachment) message.getAttachment()).getPath());
                        // History is deleted first, then the original and thumbnail files, and
                        // only then is the adapter row removed, so the list never drops an item
                        // that still exists in storage.
                        AttachmentStore.delete(((SnapChatAttachment) message.getAttachment()).getThumbPath());
                        // 更新界面
                        getMsgAdapter().deleteItem(message, true);
                        isLongClick=false;
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Only reveals the destroyed marker; it does not hide the preview or price views itself.
     */
    private void destory_do(){
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the live state: a price label, a blurred thumbnail or a download request, and a
     * progress cover whose visibility is set from the send and transfer status.
     */
    private void refreshStatus() {
        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);

        boolean is_received = isReceivedMessage();
        SnapChatAttachment attachment = (SnapChatAttachment) message.getAttachment();
        final String path = attachment.getPath();
        final String url = attachment.getUrl();

        // %d requires get_pic_price to return an integral type; a price of 30 with unit U renders
        // as the label prefix followed by "30U".
        pic_price_text.setText(String.format("收费：%d%s",attachment.get_pic_price(),attachment.get_price_unit()));

        // With a local path, the image loads through GlideUtil with a blur radius of 25. Without
        // one, the default drawable shows while downloadAttachment fetches the file, and a later
        // bind shows the blurred image.
        if (!TextUtils.isEmpty(path)) {
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(GlideUtil.getGlideUrlByUrl(path)).into(message_item_snap_chat_image);
        } else {
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);

            downloadAttachment();
        }


        // The cover appears while sending or transferring, but the bar is only ever made visible
        // here. The percentage label is refreshed from the adapter's progress on every bind.
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }

    /**
     * Destroyed messages open WatchSnapChatPictureActivity3, received ones ask for payment first,
     * and the sender's own messages open WatchSnapChatPictureActivity4 directly.
     */
    @Override
    protected void onItemClick() {

        Map<String, Object> map = message.getLocalExtension();
        if (map != null && map.containsKey("is_destory")) {
            context.startActivity(new Intent(context, WatchSnapChatPictureActivity3.class));
        }else {
            if (isReceivedMessage()){
                showTipDialog();
            }else {
                WatchSnapChatPictureActivity4.start(context, message);
            }
        }
    }

    /**
     * Runs after a successful payment. The notification goes out first and carries this message's
     * uuid, price and unit. Next, the destroyed mark is stored and persisted with updateIMMessage
     * so that later binds and reloads show the marker. Finally, a local tip message is saved with
     * notification enabled, and the viewer opens.
     */
    private void onShowPicDo(){

        SnapChatAttachment attachment = (SnapChatAttachment) message.getAttachment();

        JSONObject customNotification = new JSONObject();
        customNotification.put("private_pic_message_id", message.getUuid());

        customNotification.put("pic_price", attachment.get_pic_price());
        customNotification.put("price_unit", attachment.get_price_unit());

        sendCustomNotify(message.getSessionId(), customNotification, false);

        // setLocalExtension replaces the whole map, so any other local keys on the message are
        // dropped.
        Map map = new HashMap();
        map.put("is_destory", 1);
        message.setLocalExtension(map);

        NIMClient.getService(MsgService.class).updateIMMessage(message);

        IMMessage msg = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        msg.setContent("已阅对方私密照");
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);

        WatchSnapChatPictureActivity2.start(context, message);
    }

    // 布局位置：靠左or靠右
    private void layoutByDirection() {
        // Removes the tips layout and re-inserts it at index 1 for received messages or index 0
        // for sent ones. The tips label shows only on success, and the read marker shows only when
        // this message's uuid equals the adapter's non-empty uuid.
        View body = findViewById(R.id.message_item_snap_chat_body);
        View tipsLyaout = findViewById(R.id.message_item_tips_layout);
        View tipslabel = findViewById(R.id.message_item_snap_chat_tips_label);
        View readed = findViewById(R.id.message_item_snap_chat_readed);

        ViewGroup viewGroup = (ViewGroup) body.getParent();
        viewGroup.removeView(tipsLyaout);


        if (isReceivedMessage()) {
            viewGroup.addView(tipsLyaout, 1);
        } else {
            viewGroup.addView(tipsLyaout, 0);
        }

        if (message.getStatus() == MsgStatusEnum.success) {
            tipslabel.setVisibility(View.VISIBLE);
        } else {
            tipslabel.setVisibility(View.GONE);
        }

        // 设置已读
        if (TextUtils.isEmpty(getMsgAdapter().getUuid()) || !message.getUuid().equals(getMsgAdapter().getUuid())) {
            readed.setVisibility(View.GONE);
        } else {
            readed.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Always sent as a P2P notification to the given session, with the JSON object serialized as
     * its content; sendOnlyOnline false lets offline users receive it too. The callback takes no
     * action on any outcome.
     */
    public void sendCustomNotify(String target,
                           JSONObject customNotification, boolean sendOnlyOnline) {

        CustomNotification notification = new CustomNotification();
        notification.setSessionId(target);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(customNotification.toString());
        notification.setSendToOnlineUserOnly(sendOnlyOnline);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }
            @Override
            public void onFailed(int code) {
            }
            @Override
            public void onException(Throwable exception) {
            }
        });
    }


    /**
     * Centered dialog 285dp wide, showing the price. Confirming dismisses it and starts payment,
     * while cancel or an outside touch only dismisses it, with no request made.
     */
    private void showTipDialog(){
        final Dialog dialog = new Dialog(context, R.style.GifDialog);
        LinearLayout layout_base = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.private_pic_price_tip_dialog, null);

        SnapChatAttachment attachment = (SnapChatAttachment) message.getAttachment();

        TextView tip_text = layout_base.findViewById(R.id.tip_text);
        // Uses the same %d formatting as the price label, so it also needs an integral price.
        tip_text.setText(String.format("查看照片并支付%d%s",attachment.get_pic_price(),attachment.get_price_unit()));

        TextView cancel = layout_base.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView ok = layout_base.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                private_photo_pay();
            }
        });

        dialog.setContentView(layout_base);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtils.dp2px(context,285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows the server's text; every one of its three controls only dismisses the dialog.
     */
    private void showBalanceOutDialog(String err_msg){
        final Dialog dialog = new Dialog(context, R.style.GifDialog);
        RelativeLayout layout_base = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.private_pic_balance_out_tip_dialog, null);

        TextView tip_text = layout_base.findViewById(R.id.tip_text);
        tip_text.setText(err_msg);

        TextView send_message = layout_base.findViewById(R.id.send_message);
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView video_talk = layout_base.findViewById(R.id.video_talk);
        video_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView close_img = layout_base.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout_base);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtils.dp2px(context,285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the picture price and the sender's account; the payer is whatever identity HttpUtil
     * attaches to the request.
     */
    private void private_photo_pay(){
        SnapChatAttachment attachment = (SnapChatAttachment) message.getAttachment();

        Map<String, String> mpa_params = new HashMap<>();
        mpa_params.put("price",String.valueOf(attachment.get_pic_price()));
        mpa_params.put("to_yunxin_accid",message.getFromAccount());

        HttpUtil.getInstance().postRequest(Config.getInstance().API_PRIVATE_PHOTO_PAY, mpa_params, context, new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Responses are checked in order: an empty body, then "error_msg", then
                // "balance_status", which shows the "success_msg" text in the balance dialog. Only
                // a response with neither key counts as paid and proceeds to onShowPicDo. The cast
                // assumes the body parses as a JSON object.
                if (TextUtils.isEmpty(response)) {
                    T.showShort(context, "请求异常,请稍后再试");
                } else {
                    JsonParser parser = new JsonParser();
                    JsonObject json = (JsonObject) parser.parse(response);
                    if (json.has("error_msg")) {
                        T.showShort(context, json.get("error_msg").getAsString());
                    }else if (json.has("balance_status")){
                        showBalanceOutDialog(json.get("success_msg").getAsString());
                    }else {
                        onShowPicDo();
                    }
                }
            }
        });
    }

}
