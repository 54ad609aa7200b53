/*
 * Renders a gift-request message from a ReceiveGiftAttachment, worded by whether the current user
 * received or sent the request. Only the receiver can act on it. A tap stores the gift id and
 * requester account and fetches gift details from the server. It then shows a dialog with price,
 * balance and image, and on confirmation posts the gift reward using the stored values. Both
 * requests handle replies alike: an empty body or "error_msg" ends in a toast. mRewardGiftId,
 * mRewardAccount and mGiftData carry state from the tap through the fetch to the final request.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.T;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.extension.ReceiveGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MsgViewHolderReceiveGift extends MsgViewHolderBase {

    public MsgViewHolderReceiveGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Views of the request bubble, looked up once in inflateContentView.
     */
    private ImageView gift_images;
    private TextView tip_text;
    private TextView tip_text2;

    @Override
    protected void inflateContentView() {
        gift_images = (ImageView) view.findViewById(R.id.gift_images);
        tip_text = (TextView)view.findViewById(R.id.tip_text);
        tip_text2 = (TextView)view.findViewById(R.id.tip_text2);
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_receive_gift;
    }
    @Override
    protected void bindContentView() {
        // Without an attachment nothing is bound, and the views keep whatever they showed before.
        if (message.getAttachment()==null){
            return;
        }
        // A non-null attachment must be a ReceiveGiftAttachment for this cast to succeed.
        ReceiveGiftAttachment attachment = (ReceiveGiftAttachment)message.getAttachment();

        String gift_images = attachment.getGift_images();
        int gift_num = attachment.getGift_num();
        String gift_name = attachment.getGift_name();
        // The receiver sees a prompt to reward and the sender sees a waiting text. For example,
        // gift name "A" with count 3 puts "[A] x3" on the second line.
        if (isReceivedMessage()){
            //接收的消息 需要点
            tip_text.setText("女神向您求赏 \n [" + gift_name+"] x" + gift_num);
            tip_text2.setText(" 立即打赏，满足她的小心愿");
        }else{
            //发送的消息 不需要点
            tip_text.setText("向对方求赏 \n [" + gift_name+"] x" + gift_num);
            tip_text2.setText(" 等待对方，满足自己的小心愿");
        }

        Glide.with(context)
                .load(GlideUtil.getGlideUrlByUrl(gift_images))
                .into(this.gift_images);

    }
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void onItemClick() {
        //打赏
        ReceiveGiftAttachment attachment = (ReceiveGiftAttachment)message.getAttachment();
        int gift_id = attachment.getGift_id();
        int gift_num = attachment.getGift_num();
        if (isReceivedMessage()){
            // The gift id and requester are kept in fields because send_gift_do reads them later,
            // after the info request and the dialog.
            mRewardGiftId = gift_id;
            mRewardAccount = message.getFromAccount();
            getInfo(gift_id,gift_num);
        }
    }

    /**
     * These hold the values from the most recently tapped received message.
     */
    private int mRewardGiftId;
    private String mRewardAccount;

    /**
     *  获取 礼物信息
     */
    private void getInfo(int gift_id,int num){
        Map<String,String> map = new HashMap<>();
        map.put("gift_id", String.valueOf(gift_id));
        map.put("num", String.valueOf(num));
        // GET request carrying gift_id and num to the seek-reward info API.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHAT_GIFT_SEEKREWARD_INFO, map, context, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                super.onError(call, e, id);


            }


            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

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
                    Gson gson = new Gson();
                    // Gson fills GiftData by matching field names to JSON keys; the dialog then
                    // reads it.
                    mGiftData = gson.fromJson(json_data, GiftData.class);
                    show_gift_info_dialog();

                }


            }

        });

    }

    /**
     * Server-side gift details for the dialog. gift_num is a String while gift_id and gift_price
     * are ints, and gift_num is sent unchanged as "num".
     */
    class GiftData {

        /**
         * 序号
         */
        private int gift_id;


        /**
         * 礼物价格
         */
        private int gift_price;

        /**
         * 当前余额
         */
        private String balance_text;

        private String gold_name;

        private String gift_images;

        private String gift_name;

        private String gift_num;

        public String getGift_num() {
            return gift_num;
        }

        public int getGift_id() {
            return gift_id;
        }

        public int getGift_price() {
            return gift_price;
        }

        public String getGold_name() {
            return gold_name;
        }

        public String getGift_images() {
            return gift_images;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getBalance_text() {
            return balance_text;
        }
    }

    /**
     * Set by getInfo just before the dialog opens, and read by the dialog and its confirm button.
     */
    private GiftData mGiftData;
    /**
     * 送礼物
     */
    private void show_gift_info_dialog() {

        final Dialog tipDialog = new Dialog(context,R.style.GifDialog);
        RelativeLayout loginTipView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.to_gift_dialog,null);
        TextView tip_text =  (TextView) loginTipView.findViewById(R.id.tip_text);
        TextView gift_name =  (TextView) loginTipView.findViewById(R.id.gift_name);
        TextView account_number =  (TextView) loginTipView.findViewById(R.id.account_number);
        ImageView gift_img =  (ImageView) loginTipView.findViewById(R.id.gift_img);

        // For example, price 50 with gold_name "G" reads "赠送该礼物需要50G".
        tip_text.setText(String.format("赠送该礼物需要%d%s",mGiftData.getGift_price(),mGiftData.getGold_name()));
        gift_name.setText(mGiftData.getGift_name());
        account_number.setText(mGiftData.getBalance_text());
        String gift_img_url = mGiftData.getGift_images();
        Glide.with(context)
                .load(GlideUtil.getGlideUrlByUrl(gift_img_url))
                .into(gift_img);
        TextView go_recharge =  (TextView) loginTipView.findViewById(R.id.go_recharge);
        // Clicking go_recharge closes the dialog and sends the gift. It uses the num returned by
        // the server rather than the attachment's count.
        go_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                //请求网络，赠送 礼物
                send_gift_do(mGiftData.getGift_num());
            }
        });
        // Closing only dismisses the dialog; no request is made.
        ImageView close_img =  (ImageView) loginTipView.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setContentView(loginTipView);
        Window dialogWindow = tipDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is centred and 300 dp wide, converted to pixels, with its height wrapping the
        // content.
        lp.width = DensityUtils.dp2px(context,300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * 赠送礼物
     * @param num
     */
    private  void send_gift_do(String num) {
        // The POST body holds the stored gift id, the requester's account and the count from the
        // info reply.
        Map<String,String> map = new HashMap<String,String>();
        map.put("gift_id", String.valueOf(mRewardGiftId));
        map.put("to_yunxin_accid",mRewardAccount);
        map.put("num",num);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_GIFT_REWARD, map, context, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                super.onError(call, e, id);


            }


            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // An empty body or "error_msg" shows a toast. "balance_status" opens the balance
                // dialog, and any other reply toasts the server's text. Both non-error branches
                // read "success_msg".
                if (TextUtils.isEmpty(response)) {
                    T.showShort(context, "请求异常,请稍后再试");
                    return;
                }

                JsonParser parser = new JsonParser();
                JsonObject json_data = (JsonObject) parser.parse(response);
                if (json_data.has("error_msg")) {
                    T.showShort(context, json_data.get("error_msg").getAsString());
                } else {
                    if (json_data.has("balance_status")) {
                        MyDialogUtils.showBalanceOutDialog(context, json_data.get("success_msg").getAsString(),false,6,0);
                    }else {
                        T.showShort(context, json_data.get("success_msg").getAsString());

                    }
                }


            }

        });

    }


}
