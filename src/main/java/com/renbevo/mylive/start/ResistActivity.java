/*
 * Registers a new account by phone. The code button requests an SMS code of type register, and the
 * register button posts the phone, code, password and two channel values to the mobile
 * registration API. Responses are parsed with Gson: error_msg and error_code go to handleErrorMsg.
 * A success that carries access_token sets perfect_info_status to 2 in UserManager, logs in with
 * yunxin_accid and yunxin_token, and opens SexChooseActivity. timeCount starts after a successful
 * code request and is cancelled in onDestroy, and isMobile checks the phone before either request.
 */
package com.renbevo.mylive.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CountDownTimerUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.yr.base.Config;
import com.yr.base.YRBaseBizAppLike;
import com.yr.base.util.AppUtils;
import com.yr.loginmodule.business.SexChooseActivity;
import com.yr.usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ResistActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each field is read again on every click, so values typed after the code request are the ones
     * registered.
     */
    private EditText resistPhone, resistCode, resistPassword;
    private ImageView back_img;
    private CountDownTimerUtils timeCount;

    @Override
    public int intiLayout() {
        return R.layout.activity_resist;
    }

    @Override
    public void initView() {
        resistPhone = findViewById(R.id.input_resist_phoneNumber);
        resistCode = findViewById(R.id.input_resist_code);
        resistPassword = findViewById(R.id.input_resist_password);
        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(this);

        Button getCode = findViewById(R.id.get_code_bt);
        TextView resist = findViewById(R.id.resist_bt);
        getCode.setOnClickListener(this);
        resist.setOnClickListener(this);

        // Created in the same method that wires the clicks, and started only by a successful
        // smscodeSend reply.
        timeCount = new CountDownTimerUtils(getCode, 60000, 1000);
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            // No SMS request is made unless isMobile accepts the number, so an empty field only
            // produces a toast.
            case R.id.get_code_bt: {
                String phoneString = resistPhone.getText().toString();
                if (isMobile(phoneString)) {
                    smscodeSend(phoneString);
                } else {
                    Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.resist_bt: {
                String phoneString = resistPhone.getText().toString();
                String codeString = resistCode.getText().toString();
                String passwordString = resistPassword.getText().toString();
                // The checks run in the order phone, code, password, and the first failure stops
                // the rest. Code and password only have to be non-empty, with no length or format
                // rule.
                if (!isMobile(phoneString)) {
                    Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(codeString)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordString)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    mobileRegister(phoneString, codeString, passwordString);
                }
            }
        }
    }

    /**
     * 密码是明文或者密文的显示
     */
    public void pwdShow() {
        // Only the masked password type is switched to the visible one. Any other type, including
        // the visible password type set here, takes the else branch, so each call toggles between
        // the two.
        if (resistPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            resistPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            resistPassword.setSelection(resistPassword.getText().length());
        } else {
            resistPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            resistPassword.setSelection(resistPassword.getText().length());
        }
    }

    /**
     * Judge whether mobile phone number is legal
     *
     * @param mobiles phone number
     * @return If true is returned, the validation succeeds, otherwise fails
     */
    public static boolean isMobile(String mobiles) {
        // Null and empty are rejected before matches, and matches requires the whole string to
        // fit. For example, "15912345678" passes (1, then 5, then nine digits), while "12345" and
        // "10912345678" fail.
        if (TextUtils.isEmpty(mobiles))
            return false;
        return mobiles.matches("[1][123456789]\\d{9}");
    }

    /**
     * Besides the form fields, the request sends the app channel from AppUtils.getChannel and the
     * channel code from YRBaseBizAppLike.
     */
    private void mobileRegister(String mobile, String code, String password) {
        Map<String, String> map = new HashMap();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", code);
        map.put("channel", AppUtils.getChannel(this));
        map.put("channel_op", YRBaseBizAppLike.getInstance().getChannelCode());
        HttpUtil.getInstance().postRequest(Config.getInstance().API_REGISTER_MOBILE, map, this, new MyStringCallBack() {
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
                    JsonObject rootObj = (JsonObject) new JsonParser().parse(response);
                    if (rootObj.has("error_msg")) {
                        String errorMsg = rootObj.get("error_msg").getAsString();
                        int errorCode = rootObj.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);

                    } else {
                        // A success body without access_token does nothing visible: there is no
                        // toast and no navigation.
                        if(rootObj.has("access_token")){
                            // Stored before the login call and before navigation, so
                            // SexChooseActivity opens with the value already set.
                            UserManager.getInstance(ResistActivity.this).put("perfect_info_status",2);
                            //云信登录
                            LoginHelper.login(rootObj.get("yunxin_accid").getAsString(), rootObj.get("yunxin_token").getAsString());

                            // Unlike the reset flow, this activity is not finished after
                            // startActivity.
                            Intent intent = new Intent(ResistActivity.this, SexChooseActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and missing fields, such as a success body lacking
                    // yunxin_accid, end here. Their exception message is toasted rather than only
                    // printed as in the other handlers.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Same request as the password-reset screen except that type is register.
     */
    private void smscodeSend(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "register");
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
                    JsonObject rootObj = (JsonObject) new JsonParser().parse(response);
                    if (rootObj.has("error_msg")) {
                        String errorMsg = rootObj.get("error_msg").getAsString();
                        int errorCode = rootObj.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        String successMsg = rootObj.get("success_msg").getAsString();
                        toastShort(successMsg);
                        // Only a reply without error_msg starts the countdown, so repeated failed
                        // taps never start it.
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
        // Cancels timeCount after the base teardown, whether or not a code request ever started
        // it.
        timeCount.cancel();
    }


}
