/*
 * Lets the user bind a phone number to the account in two steps: request an SMS code for a typed
 * number, then submit the number with that code. Both clicks go through onClick, which checks the
 * number with isMobile before calling smscodeSend or changeBindMobile. Each of these posts a form
 * map through HttpUtil and reads a JSON reply that carries either error_msg with error_code or
 * success_msg. A successful send starts the countdown on the SMS button, a successful bind writes
 * the new number into the cached UserInfo and closes the screen, and onDestroy cancels the
 * countdown.
 */
package com.renbevo.mylive.ucenter.setting.acount_binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CountDownTimerUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bind_button;
    private EditText moblie_num;
    private EditText sms_code;
    private Button get_sms;
    /**
     * Countdown tied to the SMS button; it is created in initData and started only after the
     * server accepts a code request.
     */
    private CountDownTimerUtils timeCount;
    /**
     * Number passed in by actionStart; it stays null when the extra is absent.
     */
    private String mMobile;

    /**
     * Starts this screen with the current number under the extra key mobile, which initData reads
     * back.
     */
    public static void actionStart(Context context, String mobile) {
        Intent intent = new Intent(context, PhoneBindingActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        moblie_num = (EditText) findViewById(R.id.moblie_num);
        sms_code = (EditText) findViewById(R.id.sms_code);
        get_sms = (Button) findViewById(R.id.get_sms);
        bind_button = (ImageView) findViewById(R.id.bind_button);

        bind_button.setOnClickListener(this);
        get_sms.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Built with the SMS button, a 60000 ms total and a 1000 ms step, so initView must have
        // run first and set get_sms.
        timeCount = new CountDownTimerUtils(get_sms, 60 * 1000, 1000);


        if (getIntent().hasExtra("mobile")) {
            mMobile = getIntent().getStringExtra("mobile");
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_button:
                String mobile = moblie_num.getText().toString();
                String smsCode = sms_code.getText().toString();
                // The number is checked before the code, so a bad number is reported even when the
                // code is also empty, and either failure stops before any request.
                if (!isMobile(mobile)) {
                    Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeBindMobile(mobile, smsCode);
                break;
            case R.id.get_sms:
                String moblie = moblie_num.getText().toString();
                // No request is sent for an invalid number, so the countdown can never start for
                // one.
                if (isMobile(moblie)) {
                    smscodeSend(moblie);
                } else {
                    Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.fg_two_phone_binding;
    }

    /**
     * Matches the whole string against 11 digits: a 1, then a digit from 1 to 9, then nine more.
     * 13800000000 passes, 10123456789 fails on its second digit, and a 10-digit number fails on
     * length. Null or empty input returns false before any matching.
     */
    public static boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        else return mobile.matches("[1][123456789]\\d{9}");
    }


    /**
     * phoneNum is final because the callback reads it to update the cached profile after the
     * server confirms the bind.
     */
    private void changeBindMobile(final String phoneNum, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("code", code);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_MOBILE_BIND, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);


                // An empty body is treated as a failed request, and nothing is parsed.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject result = (JsonObject) jsonParser.parse(response);

                    // A reply with error_msg must also carry error_code, which is read as an int
                    // for handleErrorMsg.
                    if (result.has("error_msg")) {
                        handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                    } else {
                        toastShort(result.get("success_msg").getAsString());
                        //更新数据
                        UserInfo userInfo = UserManager.getInstance(PhoneBindingActivity.this).getUserInfo();
                        // Only the phone number changes; the rest of the cached UserInfo is saved
                        // back unchanged.
                        userInfo.setPhoneNumber(phoneNum);
                        UserManager.getInstance(PhoneBindingActivity.this).updateOrSaveUserInfo(userInfo);



                        // The screen closes only on success, so the inputs stay in place after an
                        // error.
                        finish();

                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here and is only logged, so the user
                    // sees no message.
                    e.printStackTrace();
                }
            }
        });
    }


    private void smscodeSend(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The request carries the fixed type mobile_bind alongside the number.
        params.put("type", "mobile_bind");

        HttpUtil.getInstance().postRequest(Config.getInstance().API_SMSCODE_SEND, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);


                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject result = (JsonObject) jsonParser.parse(response);

                    if (result.has("error_msg")) {
                        handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                    } else {
                        toastShort(result.get("success_msg").getAsString());
                        // Starting here rather than on click means network errors and server
                        // errors never start the countdown.
                        timeCount.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData ran; cancel keeps the
        // countdown from outliving the screen.
        if (timeCount != null) {
            timeCount.cancel();

        }
    }
}
