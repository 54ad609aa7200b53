/*
 * Shows one order's details. initData reads the order id from the launching intent, and setData
 * requests that order from the user order info API. The JSON reply becomes an OrderInfoData, which
 * fills the views found in initView and is kept for the chat and appeal buttons. Status 10 reveals
 * the appeal group hint, a discount_status of 1 reveals the coupon row, and status 2 starts a
 * one-second countdown rendered through formatTime. Taps before the reply arrives do nothing, and
 * onDestroy stops any running countdown.
 */
package com.renbevo.mylive.ucenter.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.yr.base.Config;
import com.yr.base.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView count_down_time; //剩余时间
    private TextView status_text; //订单状态
    private TextView status_describe; //订单描述
    private TextView skill_name; //技能名称
    private TextView price; //单价
    private TextView duration; //时长
    private TextView actual_amount; //实付款
    private TextView order_sn; //订单编号
    private TextView order_time; //下单时间
    private TextView okami_nickname; //用户昵称
    private CircleImageView okami_avatar; //用户头像
    private TextView appeal_qqgroup_text; //交易群
    private TextView discount_amount;
    private LinearLayout appeal_layout,coupon;
    private TextView chat;
    /**
     * Set only by a successful reply in setData and null before that or after an error, which is
     * why both branches of onClick check it first.
     */
    private OrderInfoData mOrderInfoData;
    private Button bt_appeal;
    private int mSubmitOrderid;
    /**
     * Created only for status 2 orders and kept in a field so onDestroy can cancel it.
     */
    CountDownTimer timer;

    /**
     * Launch helper; the id travels as the order_id extra that initData reads back.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The reply handler in setData writes into these views, so this lookup must have run
        // before that reply arrives.
        count_down_time=findViewById(R.id.count_down_time);
        status_text =findViewById(R.id.status_text);
        status_describe=findViewById(R.id.status_describe);
        skill_name =findViewById(R.id.skill_name);
        price=findViewById(R.id.price);
        duration=findViewById(R.id.duration);
        actual_amount=findViewById(R.id.actual_amount);
        order_sn=findViewById(R.id.order_sn);
        order_time=findViewById(R.id.order_time);
        okami_nickname=findViewById(R.id.okami_nickname);
        okami_avatar=findViewById(R.id.okami_avatar);
        appeal_qqgroup_text =findViewById(R.id.appeal_qqgroup_text);
        discount_amount=findViewById(R.id.discount_amount);
        appeal_layout=findViewById(R.id.appeal_layout);
        coupon=findViewById(R.id.coupon);

        chat=findViewById(R.id.chat);
        chat.setOnClickListener(this);
        bt_appeal=findViewById(R.id.bt_appeal);
        bt_appeal.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without an order_id extra the default 1 is used, and that order is then requested.
        mSubmitOrderid=getIntent().getIntExtra("order_id",1);
        setData();
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chat:
                if (mOrderInfoData == null) {
                    break;
                }
                SessionHelper.startP2PSession(OrderDetailActivity.this,mOrderInfoData.getOkami_yunxin_accid());
                break;
            case R.id.bt_appeal:
                 //复制群号
                 if (mOrderInfoData == null) {
                     break;
                 }
                 // Copies the raw appeal group value from the reply, not the hint text shown in
                 // appeal_qqgroup_text.
                 AppUtils.CopyToClipboard(OrderDetailActivity.this,mOrderInfoData.getAppeal_qqgroup());
                 toastShort("复制成功");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing into the views of a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
    }
    //将剩余时间（毫秒）格式化为 mm：ss格式
    public String formatTime(long milliseconds){
        // Seconds are truncated and minutes are not folded into hours: 65999 ms gives 65 s and
        // shows 01:05, while 3725000 ms gives 62 minutes 5 seconds and shows 62:05.
        long mss= milliseconds/1000;
        int minute = (int) (mss/60);
        int second = (int) (mss%60);
         if (minute<10){
              if(second<10){
                  return "0" + minute + ":" + "0" + second;
              }else {
                  return "0" + minute + ":" + second;
              }
         }else {
             if(second<10){
                 return minute+ ":" + "0" + second;
             }else {
                 return minute+ ":" + second;
             }
         }
    }
    private void setData() {
        // Only order_id is sent; the callback below does both the parsing and every view update.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(mSubmitOrderid));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_ORDER_INFO, params, OrderDetailActivity.this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body counts as a failure, and the screen keeps its inflated defaults.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // An error_msg key marks a server error; error_code is read alongside it, and
                    // both are handed to handleErrorMsg in the base activity.
                    if(jsonObject.has("error_msg")){
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                    }else {
                        Gson gson = new Gson();
                         // The whole top-level reply maps onto OrderInfoData by field name, so the
                         // JSON keys must match the field names declared there.
                         mOrderInfoData=gson.fromJson(response, OrderInfoData.class);
                         status_text.setText(mOrderInfoData.getStatus_text());
                         status_describe.setText(mOrderInfoData.getStatus_describe());
                         skill_name.setText(mOrderInfoData.getSkill_name());
                         price.setText(mOrderInfoData.getPrice());
                         duration.setText(mOrderInfoData.getDuration());
                         actual_amount.setText(mOrderInfoData.getActual_amount());
                         order_sn.setText(mOrderInfoData.getOrder_sn());
                         order_time.setText(mOrderInfoData.getOrder_time());
                         okami_nickname.setText(mOrderInfoData.getOkami_nickname());
                         String okami_avatarurl =mOrderInfoData.getOkami_avatar();
                        // The avatar URL goes through GlideUtil before loading, and the load is
                        // tied to this activity.
                        Glide.with(OrderDetailActivity.this)
                                .load(GlideUtil.getGlideUrlByUrl(okami_avatarurl))
                                .into(okami_avatar);
                         // Only status 10 shows the appeal block; for other statuses it keeps the
                         // visibility it has in the layout.
                         if(mOrderInfoData.getStatus()==10){
                             appeal_qqgroup_text.setText(mOrderInfoData.getAppeal_qqgroup_text()); //显示交易群提示
                             appeal_layout.setVisibility(View.VISIBLE);
                         }
                        // A discount_status of 1 shows the coupon row with its amount; any other
                        // value leaves that row as laid out.
                        if(mOrderInfoData.getDiscount_status()==1){
                            discount_amount.setText(mOrderInfoData.getDiscount_amount());
                            coupon.setVisibility(View.VISIBLE);
                        }
                         if(mOrderInfoData.getStatus()==2){
                             // cancel_count_down arrives in seconds, and multiplying by 1000 gives
                             // the timer its milliseconds. For example, 900 becomes 900000 ms, so
                             // the first tick shows about 15:00 and the text then drops once a
                             // second.
                             count_down_time.setVisibility(View.VISIBLE);
                             //取消订单倒计时
                             timer=new CountDownTimer(mOrderInfoData.getCancel_count_down() *1000,1000) {
                                 @Override
                                 public void onTick(long l) {
                                     count_down_time.setText("剩余："+formatTime(l));
                                 }

                                 @Override
                                 public void onFinish() {
                                 }
                             };
                             timer.start();
                         }
                    }
                } catch (Exception e) {
                    // Parse or view errors end here, and the exception message is shown as a
                    // toast.
                    toastShort(e.getMessage());
                }
            }
        });
    }
}
