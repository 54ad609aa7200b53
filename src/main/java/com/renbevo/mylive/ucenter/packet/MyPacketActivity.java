/*
 * Shows the wallet overview: the coin balance, a second balance panel for one user role, and links
 * to recharge and history screens. Each onStart calls setData, which fetches the wallet endpoint
 * without parameters and checks the body for error_msg. It then maps the whole body onto
 * WalletData with Gson and fills the views. onClick only launches other screens and reads no
 * wallet state.
 */
package com.renbevo.mylive.ucenter.packet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

public class MyPacketActivity extends BaseActivity implements View.OnClickListener {

    private TextView account_number;//米币数量
    private LinearLayout ll_mymili_bg;//米力背景
    private TextView tx_mili_number;//米力数量

    private TextView tx_liwudashang;//礼物打赏

    /**
     * Last parsed wallet; null until the first successful response and replaced on each later one.
     */
    private WalletData mWalletData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        account_number = (TextView) findViewById(R.id.account_number);
        tx_mili_number = (TextView) findViewById(R.id.tx_mili_number);
        ll_mymili_bg = (LinearLayout) findViewById(R.id.ll_mymili_bg);
        tx_liwudashang = findViewById(R.id.tx_liwudashang);
        findViewById(R.id.recharge_tv).setOnClickListener(this);
        findViewById(R.id.tx_charge_history).setOnClickListener(this);
        findViewById(R.id.tx_consume_history).setOnClickListener(this);
        findViewById(R.id.tx_milimingxi).setOnClickListener(this);
        findViewById(R.id.tx_liwudashang).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches on every return to the screen, so balances changed on the recharge or history
        // screens are shown.
        setData();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_my_packet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_tv:
                //充值
                RechargeActivity.actionStart(this, 7, 0);
                break;
            case R.id.tx_charge_history:
                //充值记录
                startActivity(new Intent(this, RechargeDetailActivity.class));
                break;
            case R.id.tx_consume_history:
                //消费记录
                CouponActivity.actionStart(this, 2);
                break;
            case R.id.tx_milimingxi:
                //米力明细
                MiLiCouponActivity.actionStart(this, 0);
                break;
            case R.id.tx_liwudashang:
                MiLiCouponActivity.actionStart(this, 1);
                break;


        }
    }

    private void setData() {
        // Passes no parameter map, unlike the paged list screens in this package.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_WALLET, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser parser = new JsonParser();
                        // The body is parsed twice: once as a tree to check for error_msg, then
                        // again as text by Gson; a non-object or invalid body throws and is caught
                        // below.
                        JsonObject object = (JsonObject) parser.parse(response);
                        if (object.has("error_msg")) {
                            handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                        } else {
                            Gson gson = new Gson();
                            // Gson fills the private fields by matching JSON keys to field names,
                            // so both balances must arrive as nested objects with gold_name and
                            // balance.
                            mWalletData = gson.fromJson(response, WalletData.class);
                            // balance is a String; String.valueOf turns a null balance into the
                            // text null, while a missing mibi object throws a NullPointerException
                            // that reaches the catch.
                            account_number.setText(String.valueOf(mWalletData.getMibi().getBalance()));
                            // Only role 3 shows the panel and its balance; other roles leave the
                            // panel's visibility untouched.
                            if (mWalletData.user_roles == 3) {
                                ll_mymili_bg.setVisibility(View.VISIBLE);
                                tx_mili_number.setText(String.valueOf(mWalletData.getMili().getBalance()));
                            }
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Shape of the wallet response; mibi and mili share the Mibi type because both carry a name
     * and a balance string.
     */
    private class WalletData {
        private int user_roles;
        private int vip_level;
        private String vip_text;
        private Mibi mibi;
        private Mibi mili;

        public int getUser_roles() {
            return user_roles;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getVip_text() {
            return vip_text;
        }

        public Mibi getMibi() {
            return mibi;
        }

        public Mibi getMili() {
            return mili;
        }

        class Mibi {
            private String gold_name;
            private String balance;

            public String getBalance() {
                return balance;
            }

            public String getGold_name() {
                return gold_name;
            }
        }
    }
}
