/*
 * Shows the confirmation screen for a quick order and takes payment for it. actionStart puts the
 * order id into the Intent, initData reads it, and setData fetches the order summary, which Gson
 * maps into Store to fill the header views. Tapping a payment row moves the check mark through
 * selectPay and records mSelectPayIndex. Tapping submit disables the button while paysubmit posts
 * the order id with type "balance" or "wechat". On success the user goes to OrderDetailActivity,
 * or, for an unpaid WeChat order, a PayReq built from the reply is handed to the WeChat SDK.
 */
package com.renbevo.mylive.home.quick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.orders.OrderDetailActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.Config;
import com.yr.base.MIConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SubmitQuickOrderActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatar;
    private TextView nickname,skill_name,duration,actual_price,balance,submit;
    private LinearLayout guluLayout,weiLayout;

    /**
     * Check-mark icons in payment-row order: index 0 is the balance row and index 1 the WeChat
     * row, matching mSelectPayIndex and the payType switch.
     */
    private List<ImageView> selectedImgList=new ArrayList<>();
    /**
     * Filled by setData from the server reply and stays null until that request succeeds.
     */
    private Store mStore;
    /**
     * Read from the launch Intent, and 0 when the extra is absent.
     */
    private int mRobbing_order_id;
    /**
     * 0 sends type balance and 1 sends wechat, so submitting without tapping a row pays by
     * balance.
     */
    private int mSelectPayIndex=0;//支付方式
    /**
     * Entry point for other screens; the extra key must match the one initData reads.
     */
    public static void actionStart(Context context,int robbing_order_id) {
        Intent intent = new Intent(context, SubmitQuickOrderActivity.class);
        intent.putExtra("robbing_order_id",robbing_order_id);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_submit_quick_order;
    }

    @Override
    public void initView() {
        avatar=findViewById(R.id.avatar);
        nickname=findViewById(R.id.nickname);
        skill_name=findViewById(R.id.skill_name);
        duration=findViewById(R.id.duration);
        actual_price=findViewById(R.id.actual_price);
        balance=findViewById(R.id.balance);
        submit=findViewById(R.id.submit);
        submit.setOnClickListener(this);
        guluLayout=findViewById(R.id.gulu_pay);
        weiLayout=findViewById(R.id.wei_pay);
        guluLayout.setOnClickListener(this);
        weiLayout.setOnClickListener(this);

        ImageView guluImage=findViewById(R.id.gulu_selected);
        ImageView weiImage=findViewById(R.id.wei_selected);
        selectedImgList.add(guluImage);
        selectedImgList.add(weiImage);
    }

    @Override
    public void initData() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        msgApi = WXAPIFactory.createWXAPI(this, MIConstants.PAY_WECHAT_APP_ID);
        //将应用的appId注册到微信
        msgApi.registerApp(MIConstants.PAY_WECHAT_APP_ID);
        // Must be set before setData runs, because both the summary request and the pay request
        // send this id.
        mRobbing_order_id=getIntent().getIntExtra("robbing_order_id",0);
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gulu_pay:
                mSelectPayIndex=0;
                selectPay(0);
                break;
            case R.id.wei_pay:
                mSelectPayIndex=1;
                selectPay(1);
                break;
            case R.id.submit://提交
                // Stays disabled until paysubmit's callback runs, whether it ends in error or
                // response, so repeated taps cannot post the same payment twice.
                submit.setClickable(false);
                paysubmit();
                break;
        }
    }
    /**
     * Hides every check mark and then shows the one at index, so exactly one is visible; index
     * must be 0 or 1, or get throws.
     */
    private void selectPay(int index){
        for (int i=0;i<selectedImgList.size();i++){
            selectedImgList.get(i).setVisibility(View.INVISIBLE);
        }
        selectedImgList.get(index).setVisibility(View.VISIBLE);
    }

    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("robbing_order_id", String.valueOf(mRobbing_order_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_STORE, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is treated as a failed request.
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonObject data = (JsonObject) new JsonParser().parse(response);
              // The server signals failure with an error_msg key, and error_code is read alongside
              // it.
              if (data.has("error_msg")) { //failure
                    String error_msg =data.get("error_msg").getAsString();
                    int error_code =data.get("error_code").getAsInt();
                    handleErrorMsg(error_msg, error_code);
              } else {
                  Gson gson = new Gson();
                  // Gson fills Store by matching JSON keys to its field names, so the reply must
                  // use the keys nickname, avatar, skill_name, duration, actual_price and balance.
                  mStore = gson.fromJson(response, Store.class);
                  String avatarUrl = mStore.getAvatar();
                        Glide.with(SubmitQuickOrderActivity.this).load(GlideUtil.getGlideUrlByUrl(avatarUrl)).into(avatar);
                        nickname.setText(mStore.getNickname());
                        skill_name.setText(mStore.getSkill_name());
                        duration.setText(mStore.getDuration());
                        actual_price.setText(mStore.getActual_price());
                        // A balance of 120 is shown as 米币余额（120）.
                        balance.setText("米币余额（"+mStore.getBalance()+"）");


                    }

            }
            });

    }
    private IWXAPI msgApi;
    private void paysubmit() {
        // Captured now so the reply is handled with the method chosen at submit time, even if the
        // user taps the other row while the request is in flight.
        final int payIndex=mSelectPayIndex;
        // Any index other than 1 keeps the balance default.
        String  payType="balance";
        switch (mSelectPayIndex){
            case 0://咕噜币
                payType="balance";
                break;
            case 1://微信
                payType="wechat";
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("robbing_order_id",String.valueOf(mRobbing_order_id));
        map.put("type",payType);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_QUICK_ORDER_PAY, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Re-enables submit so the user can retry after a network error.
                submit.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                submit.setClickable(true);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                // A missing or mistyped field in the reply throws from the Gson accessors, and the
                // catch shows the exception message instead of crashing.
                try {
                    JsonObject data = (JsonObject) new JsonParser().parse(response);
                    if (data.has("error_msg")) { //failure
                        String error_msg =data.get("error_msg").getAsString();
                        int error_code =data.get("error_code").getAsInt();
                        handleErrorMsg(error_msg,error_code);
                    } else {
                        switch (payIndex){
                            case 0://咕噜币
                                toastShort(data.get("success_msg").getAsString());
                                OrderDetailActivity.actionStart(SubmitQuickOrderActivity.this,data.get("order_id").getAsInt());
                                break;
                            case 1://微信
                                // When pay_status is 1, this branch follows the balance case and
                                // sends no WeChat request.
                                if (data.get("pay_status").getAsInt() == 1) {
                                    toastShort(data.get("success_msg").getAsString());
                                    OrderDetailActivity.actionStart(SubmitQuickOrderActivity.this,data.get("order_id").getAsInt());
                                } else {
                                    //微信支付
                                    PayReq req = new PayReq();
                                    // Each PayReq field is copied from the reply key of the same
                                    // name, with package going into packageValue.
                                    req.appId = data.get("appid").getAsString();
                                    req.partnerId = data.get("partnerid").getAsString();
                                    req.prepayId = data.get("prepayid").getAsString();
                                    req.nonceStr = data.get("noncestr").getAsString();
                                    req.timeStamp = data.get("timestamp").getAsString();
                                    req.packageValue = data.get("package").getAsString();
                                    req.sign = data.get("sign").getAsString();
                                    // The order id travels with the request as extData, read here
                                    // as a string.
                                    req.extData = data.get("order_id").getAsString();
                                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                    IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
                                    api.registerApp(data.get("appid").getAsString());
                                    api.sendReq(req);
                                }
                                break;
                        }

                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
    /**
     * Order summary shown before payment. Every value is a string that goes into a TextView
     * unchanged, except balance, which is wrapped in the label text.
     */
    class Store {//订单确认信息
        private String nickname;
        private String avatar;
        private String skill_name;
        private String duration;
        private String actual_price;
        private String balance;
        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSkill_name() {
            return skill_name;
        }

        public String getDuration() {
            return duration;
        }

        public String getActual_price() {
            return actual_price;
        }

        public String getBalance() {
            return balance;
        }
    }

}
