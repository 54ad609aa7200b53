/*
 * Shows a video chat message in one of two modes, chosen by a price read from the message's remote
 * extension into the `video_price` and `price_unit` fields. A zero price keeps the base thumbnail
 * view with a duration label. A non-zero price shows a blurred preview with a price label instead.
 * Tapping a priced video that was received opens a confirmation dialog, then sends a payment
 * request. On success the code notifies the sender with a custom notification, marks the message
 * locally with `is_destory`, saves a local tip message and opens the player. Once marked, the item
 * shows the destroy overlay, and tapping it opens `WatchSnapChatPictureActivity3` with 2 instead
 * of the video.
 */
package com.renbevo.mylive.notify.demo.session.viewholder;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity3;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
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

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    /**
     * Overlays for the paid mode: a blurred preview image and an image shown once the video has
     * been paid for and viewed.
     */
    private ImageView message_item_snap_chat_image,message_item_snap_chat_image_destroy;

    private FrameLayout price_tip_layout;

    private TextView pic_price_text,time_text;

    /**
     * Zero means free; any other value selects the paid display and click path. The field is only
     * overwritten when the extension holds `video_price`, so it otherwise keeps the value from the
     * last message bound to this holder.
     */
    private int video_price = 0;

    private String price_unit = "";

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {

        // The price is read here as well as in `bindContentView`, so the fields are filled when
        // the layout is chosen. Both modes use the same layout.
        Map<String, Object> remoteExt = message.getRemoteExtension();

        if (remoteExt != null && remoteExt.containsKey("video_price")) {
            // The extension value must be stored as an Integer; any other type makes this cast
            // throw a ClassCastException.
            video_price = (int) remoteExt.get("video_price");
            price_unit = (String) remoteExt.get("price_unit");
        }

        return R.layout.nim_message_item_video;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);

        message_item_snap_chat_image = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = (FrameLayout) view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = (ImageView) view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = (TextView) view.findViewById(R.id.pic_price_text);
        time_text = (TextView) view.findViewById(R.id.time_text);

        // Every optional view starts hidden, and `bindContentView` turns on only the ones its mode
        // needs.
        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);

    }

    @Override
    protected void bindContentView() {

        Map<String, Object> remoteExt = message.getRemoteExtension();

        if (remoteExt != null && remoteExt.containsKey("video_price")) {
            video_price = (int) remoteExt.get("video_price");
            price_unit = (String) remoteExt.get("price_unit");
        }

        // For example, a price of 0 takes the free branch, while a price of 10 takes the paid
        // branch and renders the blurred preview.
        if (video_price == 0){
            thumbnail.setVisibility(View.VISIBLE);
            price_tip_layout.setVisibility(View.VISIBLE);

            VideoAttachment video = (VideoAttachment) message.getAttachment();
            // The duration comes in milliseconds, so 65000 becomes 65 seconds before `secToTime`
            // formats it.
            final int seconds = (int) TimeUtil.getSecondsByMilliseconds(video.getDuration());
            time_text.setText(TimeUtil.secToTime(seconds));

            // The base class loads the real thumbnail and drives the upload and download progress
            // views for free videos.
            super.bindContentView();
        }else {
            Map<String, Object> localExt = message.getLocalExtension();
            // The `is_destory` key is written by `onShowVideoDo` after a successful payment, so a
            // paid video that has been viewed shows only the destroy overlay.
            if (localExt != null && localExt.containsKey("is_destory")) {
                destory_do();
            } else {
                refreshStatus();
            }
        }
    }

    /**
     * Only the overlay is made visible here; no preview is loaded and the price label stays
     * hidden.
     */
    private void destory_do(){
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }

    private void refreshStatus() {

        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);
        VideoAttachment video = (VideoAttachment) message.getAttachment();
        final String url = video.getPath();
        final String thumb = video.getThumbPath();
        final int seconds = (int) TimeUtil.getSecondsByMilliseconds(video.getDuration());

        // With a price of 10 and a unit string u, the label reads "收费：10u".
        pic_price_text.setText(String.format("收费：%d%s",video_price,price_unit));
        time_text.setText(TimeUtil.secToTime(seconds));

        // The saved thumbnail path is preferred, then the video path. If neither exists, the
        // default image is shown and the attachment is fetched.
        if (!TextUtils.isEmpty(thumb)){

            // Blur radius 25 hides the content until the viewer pays.
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);

            Glide.with(context)
                    .load(GlideUtil.getGlideUrlByUrl(thumb))
                    .apply(requestOptions)
                    .into(message_item_snap_chat_image);

        } else if (!TextUtils.isEmpty(url)) {

            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);

            Glide.with(context)
                    .load(GlideUtil.getGlideUrlByUrl(url))
                    .apply(requestOptions)
                    .into(message_item_snap_chat_image);
        } else {
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);
            // The attachment is fetched through the base class so that a later bind can find a
            // local path to preview.
            downloadAttachment();
        }


        // progress cover
        if (message.getStatus() == MsgStatusEnum.sending ||
                message.getAttachStatus() == AttachStatusEnum.transferring) {
            // sending or transferring
            progressCover.setVisibility(View.VISIBLE);
            // The bar is only switched on here; the else branch hides just the cover and leaves
            // the bar's visibility as it was.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }

        // progress percentage
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }

    @Override
    protected void onItemClick() {
        // The paid check runs first, so free videos always open the player, whoever sent them.
        if (video_price == 0){

            WatchVideoActivity.start(context, message);

        } else {
            Map<String, Object> extension = message.getLocalExtension();
            if (extension != null && extension.containsKey("is_destory")) {

                // A message already marked as viewed opens this activity with mode 2 instead of
                // playing the video again.
                WatchSnapChatPictureActivity3.actionStart(context,2);
            } else {
                // Only received priced videos need payment; the sender plays their own video
                // directly.
                if (isReceivedMessage()){

                    showTipDialog();

                } else {
                    WatchVideoActivity.start(context, message);
                }
            }
        }
    }

    /**
     * Builds a centered modal that shows the price and offers cancel or pay. Payment runs only
     * from the ok button.
     */
    private void showTipDialog(){

        final Dialog tipDialog = new Dialog(context, R.style.GifDialog);
        LinearLayout propose_layout= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.private_pic_price_tip_dialog, null);

        TextView tip_text = (TextView) propose_layout.findViewById(R.id.tip_text);
        tip_text.setText(String.format("查看视频并支付%d%s", video_price, price_unit));

        TextView cancel = (TextView) propose_layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });

        TextView ok = (TextView) propose_layout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                // The dialog is dismissed before the request, so the network call runs with no
                // dialog open.
                private_photo_pay();
            }
        });

        tipDialog.setContentView(propose_layout);
        Window dialogWindow = tipDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The 285 dp width is converted to pixels for the current density, and the height wraps
        // the content.
        lp.width = DensityUtils.dp2px(context, 285.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * Posts the price and the message sender's account id to the private video payment endpoint.
     * The callback decides whether the video is unlocked.
     */
    private void private_photo_pay(){
        Map<String,String> params = new HashMap<>();
        params.put("price",String.valueOf(video_price));
        // The sender of the received message is the party being paid.
        params.put("to_yunxin_accid",message.getFromAccount());

        HttpUtil.getInstance().
                postRequest(Config.getInstance().API_PRIVATE_VIDEO_PAY, params, context, new MyStringCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        // An empty body is treated as a failed request, and only a toast is shown.
                        if (TextUtils.isEmpty(response)){
                            T.showShort(MsgViewHolderVideo.this.context,"请求异常,请稍后再试");
                        }else {
                            JsonParser parser  = new JsonParser();
                            // The body must be a JSON object; any other top-level JSON value makes
                            // this cast fail.
                            JsonObject json = (JsonObject) parser.parse(response);
                            // Checks run in order: `error_msg` shows a toast, `balance_status`
                            // opens the balance dialog using the `success_msg` text, and anything
                            // else counts as paid.
                            if (json.has("error_msg")){
                                T.showShort(MsgViewHolderVideo.this.context,json.get("error_msg").getAsString());

                            } else {

                                if (json.has("balance_status")){

                                    MyDialogUtils.showBalanceOutDialog(MsgViewHolderVideo.this.context, json.get("success_msg").getAsString(), false,6,0);

                                }else {
                                    onShowVideoDo();
                                }

                            }

                        }

                    }

                });
    }

    private void onShowVideoDo(){
        // The payload tells the sender which message was paid for and at what price.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("private_video_message_id", this.message.getUuid());
        jsonObject.put("video_price", video_price);
        jsonObject.put("price_unit", price_unit);
        // Passing false lets the notification be delivered even when the sender is offline.
        sendCustomNotify(this.message.getSessionId(), jsonObject, false);

        Map<String,Object> param = new HashMap<>();
        // The marker is saved through `updateIMMessage`, so later binds and clicks see the video
        // as viewed.
        param.put("is_destory",1);

        this.message.setLocalExtension(param);
        NIMClient.getService(MsgService.class).updateIMMessage(this.message);

        // A local tip message records the viewing in the conversation. It is stored with a success
        // status and is not sent.
        IMMessage tip = MessageBuilder.createTipMessage(this.message.getSessionId(), this.message.getSessionType());
        tip.setContent("已阅对方私密照");
        tip.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);

        // The player opens only after the marker and tip are saved.
        WatchVideoActivity.start(context, this.message);
    }

    /**
     * Sends a peer-to-peer custom notification whose content is the JSON text. All three callbacks
     * are empty, so a failure to send does not reach the user.
     */
    public void sendCustomNotify(String sessionId,JSONObject jsonObject,boolean online) {

        CustomNotification notification = new CustomNotification();
        // 该消息所属的会话类型: 点对点
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(jsonObject.toString());
        notification.setSendToOnlineUserOnly(online);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }
    @Override
    protected int leftBackground() {
        // Zero means no bubble background on either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        // Read receipts are never shown under video items.
        return false;
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // Extracts a frame from the local video file into the attachment's thumbnail save path. It
        // returns that path when extraction works and null otherwise.
        VideoAttachment video = (VideoAttachment) message.getAttachment();
        String thumb = video.getThumbPathForSave();
        if (BitmapDecoder.extractThumbnail(path, thumb)) {
            return thumb;
        } else {
            return null;
        }
    }
}
