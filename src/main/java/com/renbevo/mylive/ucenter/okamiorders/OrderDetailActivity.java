/*
 * Shows the details of one order fetched by id: actionStart passes the id as the "order_id" extra,
 * initData reads it and calls setData, which requests API_OKAMI_ORDER_INFO and, on success, parses
 * the body with Gson into mOrderInfoData and fills the views. mOrderInfoData stays null until a
 * successful response arrives, which is why the chat button checks it. For status 2 a
 * CountDownTimer writes the remaining cancel time into count_down_time each second, and onDestroy
 * cancels it so ticks stop once the screen is gone.
 */
package com.renbevo.mylive.ucenter.okamiorders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView count_down_time;
    private TextView status_text;
    private TextView status_describe;
    private TextView skill_name;
    private TextView price;
    private TextView duration;
    private TextView amount;
    private TextView order_sn;
    private TextView order_time;
    private TextView okami_nickname;
    private CircleImageView okami_avatar;
    private TextView discount_amount;
    private LinearLayout coupon;
    private TextView chat;
    /**
     * Order id read from the intent; it falls back to 1 when the extra is missing.
     */
    private int mSubmitOrderid;
    private OrderInfoData mOrderInfoData;
    /**
     * Created only when the loaded order has status 2; it stays null otherwise.
     */
    CountDownTimer timer;

    public static void actionStart(Context context, int order_id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.okami_order_detail;
    }

    @Override
    public void initView() {
        count_down_time = findViewById(R.id.count_down_time);
        status_text = findViewById(R.id.status_text);
        status_describe = findViewById(R.id.status_describe);
        skill_name = findViewById(R.id.skill_name);
        price = findViewById(R.id.price);
        duration = findViewById(R.id.duration);
        amount = findViewById(R.id.amount);
        order_sn = findViewById(R.id.order_sn);
        order_time = findViewById(R.id.order_time);
        okami_nickname = findViewById(R.id.okami_nickname);
        okami_avatar = findViewById(R.id.okami_avatar);
        discount_amount = findViewById(R.id.discount_amount);
        coupon = findViewById(R.id.coupon);
        chat = findViewById(R.id.chat);
        chat.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The default of 1 applies only when the extra is absent, for example when the activity is
        // started without actionStart.
        mSubmitOrderid = intent.getIntExtra("order_id", 1);

        setData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chat:
                //聊天
                if (mOrderInfoData != null) {
                    SessionHelper.startP2PSession(this, mOrderInfoData.getUser_yunxin_accid());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Converts milliseconds to minutes:seconds with both parts zero-padded to two digits, dropping
     * any sub-second remainder. Example: 125000 ms is 125 s, which gives 2 minutes and 5 seconds,
     * so "02:05". Minutes are not wrapped into hours, so 3700000 ms gives "61:40".
     */
    public String formatTime(long milliseconds) {
        long secondTime = milliseconds / 1000;
        int minuteTime = (int) (secondTime / 60);
        int remainderSecond = (int) (secondTime % 60);
        String builder = "";
        if (minuteTime < 10) {
            if (remainderSecond < 10) {
                builder = "0" + minuteTime + ":" + "0" + remainderSecond;
            } else {
                builder = "0" + minuteTime + ":" + remainderSecond;
            }

        } else {
            if (remainderSecond < 10) {
                // Adding the int 0 after a String concatenates the digit, the same as the "0" in
                // the other branches.
                builder = minuteTime + ":" + 0 + remainderSecond;
            } else {
                builder = minuteTime + ":" + remainderSecond;
            }
        }

        return builder;

    }

    private void setData() {
        Map<String, String> params = new HashMap<>();

        params.put("order_id", String.valueOf(mSubmitOrderid));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_OKAMI_ORDER_INFO, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is treated as a failed request, and nothing on screen changes.
                if (TextUtils.isEmpty(response)) {

                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(response);

                    // A body carrying error_msg is a server-side error; it must also carry
                    // error_code, and both go to handleErrorMsg instead of the normal parse.
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();

                        handleErrorMsg(error_msg, error_code);
                        return;
                    }
                    Gson gson = new Gson();
                    // Gson maps the body's snake_case keys onto the OrderInfoData fields by name.
                    mOrderInfoData = gson.fromJson(response, OrderInfoData.class);

                    status_text.setText(mOrderInfoData.getStatus_text());
                    status_describe.setText(mOrderInfoData.getStatus_describe());
                    skill_name.setText(mOrderInfoData.getSkill_name());
                    price.setText(mOrderInfoData.getPrice());
                    duration.setText(mOrderInfoData.getDuration());
                    amount.setText(mOrderInfoData.getAmount());
                    order_sn.setText(mOrderInfoData.getOrder_sn());
                    order_time.setText(mOrderInfoData.getOrder_time());
                    okami_nickname.setText(mOrderInfoData.getUser_nickname());
                    String user_avatar = mOrderInfoData.getUser_avatar();

                    Glide.with(OrderDetailActivity.this).load(GlideUtil.getGlideUrlByUrl(user_avatar)).into(okami_avatar);

                    // The coupon row is only made visible for discount_status 1 and is never
                    // hidden here, so the layout's default decides every other case.
                    if (mOrderInfoData.getDiscount_status() == 1) {

                        discount_amount.setText(mOrderInfoData.getDiscount_amount());
                        coupon.setVisibility(View.VISIBLE);
                    }
                    if (mOrderInfoData.getStatus() == 2) {
                        count_down_time.setVisibility(View.VISIBLE);
                        // Seconds from the server become milliseconds with a 1000 ms tick; for
                        // example, 900 s runs for 900000 ms and the label starts near "剩余：15:00".
                        timer = new CountDownTimer(mOrderInfoData.getCancel_count_down() * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                count_down_time.setText("剩余：" + formatTime(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        timer.start();
                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
}
