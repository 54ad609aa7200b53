/*
 * Shows the user's wallet: initView binds the labels and the five clickable entries, and onStart
 * calls setData so the wallet is fetched again each time the screen becomes visible. setData sends
 * a GET to the wallet endpoint. Its callback either passes a server error to handleErrorMsg, or
 * maps the JSON through Gson into WalletData and copies each section's title and amount into the
 * views. The two income sections are made visible only when their status is 1, and onClick opens a
 * separate screen for each entry.
 */
package com.renbevo.mylive.ucenter.packet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import okhttp3.Call;

public class PacketActivity extends BaseActivity implements View.OnClickListener {

    private TextView my_balance_text;
    private TextView goddess_text;
    private TextView okami_text;
    private TextView coupon_text;
    private TextView my_balance_value;
    private TextView goddess_income_value;
    private TextView okami_income_value;
    private TextView coupon_num;
    private View recharge_v;
    private View orders_income_v;
    private View my_brokerage_v;
    private View godness_income;
    /**
     * Holds the most recently parsed wallet response, replaced on every successful load; the views
     * are filled from it right away and it is not read anywhere else here.
     */
    private WalletData mWalletData;
    private RelativeLayout orders_income_layout;
    private RelativeLayout goddess_income_layout;
    private View coupon_v;
    private TextView voucher_remarks;
    private TextView user_remarks;
    private TextView okami_remarks;
    private TextView user_text;
    private TextView voucher_text;
    private TextView user_balance;
    private TextView okami_balance;
    private TextView coupon_counts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        my_balance_text = findViewById(R.id.my_balance_text);
        goddess_text = findViewById(R.id.goddess_text);
        okami_text = findViewById(R.id.okami_text);
        coupon_text = findViewById(R.id.coupon_text);

        goddess_income_layout = findViewById(R.id.goddess_income_layout);
        orders_income_layout = findViewById(R.id.orders_income_layout);
        recharge_v = findViewById(R.id.recharge_v);
        recharge_v.setOnClickListener(this);
        orders_income_v = findViewById(R.id.orders_income_v);
        orders_income_v.setOnClickListener(this);
        my_brokerage_v = findViewById(R.id.my_brokerage_v);
        my_brokerage_v.setOnClickListener(this);
        godness_income = findViewById(R.id.godness_income);
        godness_income.setOnClickListener(this);
        coupon_v = findViewById(R.id.coupon_v);
        coupon_v.setOnClickListener(this);

        my_balance_value = findViewById(R.id.my_balance_value);
        goddess_income_value = findViewById(R.id.goddess_income_value);
        okami_income_value = findViewById(R.id.okami_income_value);
        coupon_num = findViewById(R.id.coupon_num);

        // One typeface loaded from the app's assets is shared by the four amount views, so the
        // numbers render in that font while the titles keep the default.
        Typeface fromAsset = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
        my_balance_value.setTypeface(fromAsset);
        goddess_income_value.setTypeface(fromAsset);
        okami_income_value.setTypeface(fromAsset);
        coupon_num.setTypeface(fromAsset);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in initData means returning from recharge, income or coupon
        // screens refetches the balance, so amounts changed there show up without a manual
        // refresh.
        setData();

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_packet;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_v:
                RechargeActivity.actionStart(this, 7, 0);
                break;
            case R.id.orders_income_v:
                startActivity(new Intent(this, MyIncomeActivity.class));
                break;
            case R.id.my_brokerage_v:
                startActivity(new Intent(this, MyBrokerageActivity.class));
                break;
            case R.id.godness_income:
                startActivity(new Intent(this, GoddessIncomeActivity.class));
                break;
            case R.id.coupon_v:
                startActivity(new Intent(this, CouponActivity.class));
                break;
        }
    }


    private void setData() {
        // No query parameters are sent; the activity itself is passed along with the request, and
        // the response arrives in the anonymous callback below.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_WALLET, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only goes to the base callback; no message is shown and the
                // views keep whatever they last displayed.
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is treated as a failed request and the user gets a short "request
                // failed, try again later" toast instead of a parse attempt.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // The cast assumes the top level is a JSON object; an array or malformed text
                    // throws, and the catch below turns that into a toast.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // 判断是否有错误信息
                    if (jsonObject.has("error_msg")) {
                        // When error_msg is present, error_code is read as an int too, so a body
                        // carrying the message without a code fails here and lands in the catch.
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        // Gson fills the private fields by matching the JSON keys balance,
                        // okami_income, goddess_income and voucher; a missing key leaves that
                        // section null, and the getters below then throw into the catch.
                        mWalletData = gson.fromJson(response, WalletData.class);
                        // Visibility is only ever switched to VISIBLE, so with status 0 the layout
                        // keeps its XML default, and a section shown on an earlier load stays
                        // shown even if a later response reports 0.
                        if (mWalletData.getOkami_income().getStatus() == 1) {//状态：1展示，0不展示
                            orders_income_layout.setVisibility(View.VISIBLE);
                        }
                        if (mWalletData.getGoddess_income().getStatus() == 1) {
                            goddess_income_layout.setVisibility(View.VISIBLE);
                        }

                        my_balance_text.setText(mWalletData.getBalance().getTitle());
                        goddess_text.setText(mWalletData.getGoddess_income().getTitle());
                        okami_text.setText(mWalletData.getOkami_income().getTitle());
                        coupon_text.setText(mWalletData.getVoucher().getTitle());
                        // Amounts are strings displayed exactly as the server formats them, with
                        // no rounding or currency handling here.
                        my_balance_value.setText(mWalletData.getBalance().getBalance());
                        goddess_income_value.setText(mWalletData.getGoddess_income().getGoddess_income());
                        okami_income_value.setText(mWalletData.getOkami_income().getOkami_income());
                        coupon_num.setText(mWalletData.getVoucher().getNumber());

                    }
                } catch (Exception e) {
                    // Any parse or mapping failure is reported with the exception's own message,
                    // so what the user sees depends on which step threw.
                    toastShort(e.getMessage());
                }
            }
        });

    }

    /**
     * Mirrors the wallet JSON: four sections, each a title plus its value, and the two income
     * sections also carry a display status.
     */
    private class WalletData {
        private Balance balance;
        private OkamiIncome okami_income;
        private GoddessIncome goddess_income;
        private Voucher voucher;

        public Balance getBalance() {
            return balance;
        }

        public OkamiIncome getOkami_income() {
            return okami_income;
        }

        public GoddessIncome getGoddess_income() {
            return goddess_income;
        }

        public Voucher getVoucher() {
            return voucher;
        }

        class Voucher {
            private String title;
            private String number;

            public String getTitle() {
                return title;
            }

            public String getNumber() {
                return number;
            }
        }

        class GoddessIncome {
            private String title;
            /**
             * Compared against 1 in setData to decide whether the goddess income block is shown.
             */
            private int status;
            private String goddess_income;

            public String getTitle() {
                return title;
            }

            public int getStatus() {
                return status;
            }

            public String getGoddess_income() {
                return goddess_income;
            }
        }

        class OkamiIncome {
            private String title;
            /**
             * Compared against 1 in setData to decide whether the orders income block is shown.
             */
            private int status;
            private String okami_income;

            public String getTitle() {
                return title;
            }

            public int getStatus() {
                return status;
            }

            public String getOkami_income() {
                return okami_income;
            }
        }

        class Balance {
            private String title;
            private String balance;

            public String getTitle() {
                return title;
            }

            public String getBalance() {
                return balance;
            }
        }
    }


}
