/*
 * Binds a phone number to an account that signed in through WeChat. The user enters a number,
 * requests an SMS code, then submits the number, code and password, along with the token received
 * in the launch intent. On success it stores the VIP flag and logs into the messaging SDK with the
 * returned credentials. It then routes to the main screen or to sex selection, depending on the
 * returned profile status. Server errors arrive as error_msg and error_code and are passed to
 * handleErrorMsg.
 */
package com.renbevo.mylive.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CountDownTimerUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.yr.base.Config;
import com.yr.base.mvp.ActivityManage;
import com.yr.loginmodule.business.SexChooseActivity;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能:绑定手机号
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_img;
    private EditText forgetPhone, forgetCode, mEditPassWord;
    private CountDownTimerUtils timeCount;
    /**
     * Read from the "wehcat_user_token" extra in initData and forwarded under the same key in
     * wxBindMobile. It is null if the launching intent lacks that extra.
     */
    private String loginToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_wechat_login;
    }

    @Override
    public void initView() {
        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        forgetPhone = findViewById(R.id.input_forget_phoneNumber);
        forgetCode = findViewById(R.id.input_forget_code);
        mEditPassWord = findViewById(R.id.input_password);
        Button mBtnGetCode = findViewById(R.id.get_code_bt);
        TextView mTvSure = findViewById(R.id.sure_bt);
        mTvSure.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        //倒计时60秒
        timeCount = new CountDownTimerUtils(mBtnGetCode, 60000, 1000);
    }

    @Override
    public void initData() {
        loginToken = getIntent().getStringExtra("wehcat_user_token");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.get_code_bt:
                String phone1 = forgetPhone.getText().toString();
                // A code is requested only for a well-formed number. The countdown starts only
                // after the server confirms the send.
                if (isMobile(phone1)) {
                    smscodeSend(phone1);
                } else {
                    Toast.makeText(this, "手机号格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sure_bt:
                String phone = forgetPhone.getText().toString();
                String code = forgetCode.getText().toString();
                String password = mEditPassWord.getText().toString();
                // Checks run in order: number format first, then an empty code or password. The
                // request is sent only when both checks pass.
                if (!isMobile(phone)) {
                    Toast.makeText(this, "手机号格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "验证码或密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    wxBindMobile(phone, code, password);
                }
        }
    }

    /**
     * Accepts exactly 11 digits: a leading 1, a second digit from 1 to 9, then nine more digits,
     * for example 12345678901. Because matches must cover the whole string, a +86 prefix or
     * surrounding spaces make it fail. Null or empty input returns false.
     */
    public static boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {//判断是否为空
            return false;
        }
        String regex = "[1][123456789]\\d{9}";
        return mobile.matches(regex);
    }

    /**
     * 微信号登录之绑定手机号
     */
    private void wxBindMobile(String mobile, String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("wehcat_user_token", loginToken);
        map.put("code", code);
        map.put("password", password);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_WX_BINDMOBILE, map,
                this, new MyStringCallBack() {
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
                            JsonParser parser = new JsonParser();
                            // A body that is not a JSON object makes this cast throw, so it lands
                            // in the catch below, which toasts the exception message.
                            JsonObject object = (JsonObject) parser.parse(response);
                            if (object.has("error_msg")) {
                                String errormsg = object.get("error_msg").getAsString();
                                int errorcode = object.get("error_code").getAsInt();
                                handleErrorMsg(errormsg, errorcode);
                            } else {
                                toastShort(object.get("success_msg").getAsString());
                                UserInfo userInfo = UserManager.getInstance(BindMobileActivity.this).getUserInfo();
                                // Only the VIP flag is changed on the stored user info before it
                                // is saved back; is_vip of 1 means true and any other number means
                                // false.
                                userInfo.setIsVip(object.get("is_vip").getAsInt() == 1);
                                UserManager.getInstance(BindMobileActivity.this).updateOrSaveUserInfo(userInfo);
                                LoginHelper.login(object.get("yunxin_accid").getAsString(), object.get("yunxin_token").getAsString());
                                // When perfect_info_status is 1, the main screen opens and
                                // ActivityManage.finishAll runs. Any other value opens
                                // SexChooseActivity without finishing this screen.
                                if (object.get("perfect_info_status").getAsInt() == 1) {
                                    Intent intent = new Intent(BindMobileActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    ActivityManage.finishAll();
                                } else {
                                    Intent intent = new Intent(BindMobileActivity.this, SexChooseActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送短信
     */
    private void smscodeSend(String moblie) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", moblie);
        // Sent with the fixed type "wechat_mobile_bind". The response is parsed the same way as in
        // wxBindMobile.
        map.put("type", "wechat_mobile_bind");
        HttpUtil.getInstance().postRequest(Config.getInstance().API_SMSCODE_SEND, map, this, new MyStringCallBack() {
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
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(response);
                    if (object.has("error_msg")) {
                        String errormsg = object.get("error_msg").getAsString();
                        int errorcode = object.get("error_code").getAsInt();
                        handleErrorMsg(errormsg, errorcode);
                    } else {
                        toastShort(object.get("success_msg").getAsString());
                        // Starts the countdown built in initView, with 60000 ms in total and 1000
                        // ms ticks, on the get-code button.
                        timeCount.start();
                    }
                } catch (Exception e) {
                    // Parse failures here are only printed, whereas wxBindMobile shows them in a
                    // toast.
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown that a successful SMS send may have started. It relies on initView
        // having created timeCount.
        timeCount.cancel();
    }
}
