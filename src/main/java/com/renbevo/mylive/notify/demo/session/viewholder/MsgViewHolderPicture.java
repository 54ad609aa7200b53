/*
 * Renders an image chat message in one of two modes, chosen by a "pic_price" entry in the
 * message's remote extension. A zero price shows the ordinary thumbnail through the base class; a
 * non-zero price shows a blurred preview with a price label. Tapping a priced photo received from
 * the other side opens a confirmation dialog and posts a payment request. On success it notifies
 * the sender, marks the message locally with "is_destory", saves a tip message and opens a viewer.
 * Once that mark exists, binding and tapping both take the destroyed branch. The price and unit
 * live in fields that getContentResId and bindContentView fill and that the dialog, payment and
 * notification steps read later.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.T;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity2;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity3;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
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
 * 图片消息ViewHolder
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {


    /**
     * Views for the paid-photo mode. They are looked up in inflateContentView and hidden there
     * until bindContentView picks a mode.
     */
    private ImageView message_item_snap_chat_image;
    private LinearLayout price_tip_layout;
    private ImageView message_item_snap_chat_image_destroy;
    private TextView pic_price_text;

    /**
     * Price taken from the "pic_price" remote-extension entry; zero selects the ordinary photo
     * mode. It is only overwritten when the bound message carries that key.
     */
    private int pic_price = 0;
    /**
     * Unit text appended directly after the price in the label and the dialog, with no separator.
     */
    private String price_unit ="";

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // Reads the price before returning the layout, although the same layout is returned in
        // both modes. The stored value must be an Integer for the int cast to succeed.
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension!=null &&remoteExtension.containsKey("pic_price")){
            pic_price = (int) remoteExtension.get("pic_price");
            price_unit = (String) remoteExtension.get("price_unit");
        }
        return R.layout.nim_message_item_snapchat;
    }

    @Override
    protected void inflateContentView() {
        // The inherited thumbnail and progress fields are assigned from this layout's views,
        // because this class supplies its own layout.
        thumbnail = (MsgThumbImageView) view.findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = view.findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) view.findViewById(R.id.message_item_thumb_progress_text);

        message_item_snap_chat_image = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = (LinearLayout) view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = (ImageView) view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = (TextView) view.findViewById(R.id.pic_price_text);

        // Every mode view starts hidden, so bindContentView only has to make visible the ones its
        // chosen mode needs.
        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    @Override
    protected void bindContentView() {
        // Re-reads the price at bind time so that the mode matches the message now bound to this
        // holder.
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension!=null && remoteExtension.containsKey("pic_price")){
            pic_price = (int) remoteExtension.get("pic_price");
            price_unit = (String) remoteExtension.get("price_unit");
        }

        // A zero price shows the thumbnail and hands binding to the base class. Otherwise the
        // local "is_destory" key decides between the destroyed marker and the blurred preview. For
        // example, pic_price 5 with a local extension {"is_destory":1} shows only the destroyed
        // image.
        if (pic_price==0){
            //正常照片
            thumbnail.setVisibility(View.VISIBLE);
            super.bindContentView();
        }else{
            //收费的照片
            //do 接收方 与发送方
            Map<String, Object> localExtension = message.getLocalExtension();
            // This key is written by onShowPicDo after a successful payment.
            if (localExtension!=null && localExtension.containsKey("is_destory")){
                destory_do();
            }else {
                refreshStatus();
            }
        }


    }

    /**
     * 已销毁
     */
    private void destory_do() {
        // Only the destroyed marker is shown, and no image is loaded in this state.
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }

    /**
     * 显示 收费文字
     */
    private void refreshStatus() {

        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);

        isReceivedMessage();

        // The attachment must be a FileAttachment for this cast to succeed.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();
        // For example, a price of 20 with unit "U" gives the label "收费：20U".
        pic_price_text.setText(String.format("收费：%d%s",pic_price,price_unit));
        // The image source is picked in order: thumbPath, then path, then the default drawable
        // plus a download. Both loads apply a blur of radius 25, so the photo is only shown
        // blurred before payment.
        if (!TextUtils.isEmpty(thumbPath)) {
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default) // 加载中显示的图片
                    .error(R.drawable.nim_image_default); // 加载失败显示的图片
            Glide.with(context)
                    .load(GlideUtil.getGlideUrlByUrl(thumbPath))
                    .apply(requestOptions)
                    .into(message_item_snap_chat_image);
        }else if (!TextUtils.isEmpty(path)){
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default) // 加载中显示的图片
                    .error(R.drawable.nim_image_default); // 加载失败显示的图片
            Glide.with(context)
                    .load(GlideUtil.getGlideUrlByUrl(path))
                    .apply(requestOptions)
                    .into(message_item_snap_chat_image);
        }else{
            //先填充默认
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);
            // Neither a thumbnail nor a file path exists yet, so the attachment download is
            // started.
            downloadAttachment();
        }


        // While the message is sending or its attachment is transferring, the cover and bar are
        // shown; otherwise only the cover is hidden.
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }

        // The percentage comes from the adapter's tracked progress for this message.
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        // Read receipts are never shown for picture items.
        return false;
    }

    @Override
    protected void onItemClick() {
        // Tap routing works as follows. A zero price opens the standard viewer. A destroyed photo
        // opens WatchSnapChatPictureActivity3 with type 1. A received, unpaid photo shows the
        // payment dialog. The user's own photo opens the standard viewer without payment.
        if (pic_price==0){
            WatchMessagePictureActivity.start(context, message);
        }else {

            Map<String, Object> localExtension = message.getLocalExtension();
            if (localExtension!=null && localExtension.containsKey("is_destory")){
                //已销毁
                //显示销毁页
                int type = 1;
                WatchSnapChatPictureActivity3.actionStart(context,type);
            }else {
                //未销毁
                if (isReceivedMessage()) {
                    //对方照片 需要支付 才能
                    showTipDialog();
                }else{
                    //自己照片 可以直接查看
                    WatchMessagePictureActivity.start(context, message);
                }
            }
        }
    }

    /**
     * 扣费提醒
     */
    private void showTipDialog() {
        // show a dialog
        final Dialog tipDialog = new Dialog(context,R.style.GifDialog);
        // Inflated without a parent because it becomes the dialog's whole content view.
        LinearLayout loginTipView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.private_pic_price_tip_dialog,null);
        TextView tip_text =  (TextView) loginTipView.findViewById(R.id.tip_text);
        TextView cancel =  (TextView) loginTipView.findViewById(R.id.cancel);
        TextView ok =  (TextView) loginTipView.findViewById(R.id.ok);
        // For example, a price of 20 with unit "U" reads "查看照片并支付20U".
        tip_text.setText(String.format("查看照片并支付%d%s",pic_price,price_unit));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        // Confirming closes the dialog first and then starts the payment request; nothing is
        // charged unless this button is pressed.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                //do 付费 操作
                private_photo_pay();
            }
        });
        tipDialog.setContentView(loginTipView);
        Window dialogWindow = tipDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is centred and 285 dp wide, converted to pixels, with its height wrapping the
        // content.
        lp.width = DensityUtils.dp2px(context,285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        // Tapping outside closes the dialog just like cancel, without paying.
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * 私照支付
     */
    private void private_photo_pay (){

        // Sends the price and the sender's account, which is the photo owner, to the private-photo
        // pay API.
        Map<String,String> map = new HashMap<>();
        map.put("price",String.valueOf(pic_price));
        map.put("to_yunxin_accid" ,message.getFromAccount());
        HttpUtil.getInstance().postRequest(Config.getInstance().API_PRIVATE_PHOTO_PAY, map, context, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Errors are passed to the base callback only; no toast is shown here.
                super.onError(call, e, id);


            }


            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // An empty body shows a generic toast. "error_msg" shows that text.
                // "balance_status" opens the balance dialog with the "success_msg" text. Any other
                // reply counts as a completed payment.
                if (TextUtils.isEmpty(response)) {
                    T.showShort(context, "请求异常,请稍后再试");
                    return;
                }

                JsonParser parser = new JsonParser();
                // The response must be a JSON object, or this cast fails.
                JsonObject json_data = (JsonObject) parser.parse(response);
                if (json_data.has("error_msg")) {
                    T.showShort(context, json_data.get("error_msg").getAsString());
                } else {
                    if (json_data.has("balance_status")) {
                        MyDialogUtils.showBalanceOutDialog(context, json_data.get("success_msg").getAsString(),false,6,0);
                    }else{
                        //do ok
                        onShowPicDo();

                    }

                }


            }

        });

    }

    /**
     * Runs after payment in this order: notify the sender, mark the message destroyed, save a tip,
     * open the viewer. The mark is set before the viewer opens, so a rebind of this item shows the
     * destroyed state.
     */
    private void onShowPicDo (){

        //发送 阅读通知消息
        JSONObject jsonObject = new JSONObject();
        // The notification names the paid message by its UUID and repeats the price and unit.
        jsonObject.put("private_pic_message_id", message.getUuid());
        jsonObject.put("pic_price", pic_price);
        jsonObject.put("price_unit", price_unit);
        //自定义 通知消息
        sendCustomNotify(message.getSessionId(),jsonObject,false);

        //当前 图片 设置为 销毁
        Map<String,Object> map = new HashMap<>();
        // The new map replaces the whole local extension, so any other local entries on this
        // message are dropped.
        map.put("is_destory",1);
        message.setLocalExtension(map);
        // Persists the changed local extension through the SDK's message service.
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        // 创建tip消息
        IMMessage msg = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        msg.setContent("已阅对方私密照");
        msg.setStatus(MsgStatusEnum.success);

        // 存储tip到本地数据库并更新界面
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);

        //do . 查看 相片
        WatchSnapChatPictureActivity2.start(context, message);
    }

    /**
     * 发送 自定义通知
     * @param sessionId
     * @param content
     * @param online
     */
    public void sendCustomNotify(String sessionId, JSONObject content, boolean online) {
        // The notification is always sent to a P2P session, whatever the session type of the
        // message.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content.toString());
        // 是否只推送给在线用户
        notification.setSendToOnlineUserOnly(online);
        // All three callbacks are empty, so neither success nor failure has any visible effect.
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
    @Override
    protected String thumbFromSourceFile(String path) {
        // The source file path is used unchanged as the thumbnail path.
        return path;
    }

    /**
     * Both bubble-background methods return 0 instead of a drawable resource id.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;

    }

}
