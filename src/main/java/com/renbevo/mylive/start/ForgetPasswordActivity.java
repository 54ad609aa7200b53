/*
 * Lets a user reset a password by phone. The code button asks the server to send an SMS code, and
 * the confirm button posts the phone, code and new password to the forgot-password API. Both
 * requests go through HttpUtil with an anonymous MyStringCallBack whose onResponse parses the body
 * with Gson. If the body has error_msg, that message and error_code go to handleErrorMsg;
 * otherwise success_msg is toasted. A successful code request starts timeCount, and a successful
 * reset opens MobileLoginActivity and finishes this screen. isMobile checks the phone before
 * either request is sent.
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
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CountDownTimerUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.loginmodule.business.mobilelogin.MobileLoginActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back_img;
    /**
     * The three fields are read again on each click, so nothing typed is cached between the code
     * request and the reset.
     */
    private EditText forgetPhone, forgetCode, forgetPassword;
    /**
     * Built from the code button in initView, started only after the server accepts an SMS
     * request, and cancelled in onDestroy.
     */
    private CountDownTimerUtils timeCount;

    @Override
    public int intiLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(this);

        forgetPhone = findViewById(R.id.input_forget_phoneNumber);
        forgetCode = findViewById(R.id.input_forget_code);
        forgetPassword = findViewById(R.id.input_forget_password);
        Button getCode = findViewById(R.id.get_code_bt);
        Button sureBt = findViewById(R.id.sure_bt);
        sureBt.setOnClickListener(this);

        getCode.setOnClickListener(this);
        // Clicks reach onClick only through the listeners set in this method, and this line runs
        // in the same call, so timeCount already exists whenever smscodeSend starts it.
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
            // The phone is checked before any SMS request, so an empty or badly formed number
            // never reaches the server.
            case R.id.get_code_bt: {
                String phoneString = forgetPhone.getText().toString();
                if (isMobile(phoneString)) {
                    smscodeSend(phoneString);
                } else {
                    Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.sure_bt: {
                String phoneString = forgetPhone.getText().toString();
                String codeString = forgetCode.getText().toString();
                String passwordString = forgetPassword.getText().toString();
                // The checks run in the order phone, code, password, and only the first failure is
                // toasted. Code and password are checked only for emptiness, so a field holding
                // only spaces passes.
                if (!isMobile(phoneString)) {
                    Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(codeString)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordString)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    forgotPassword(phoneString, codeString, passwordString);
                }
            }
        }
    }

    /**
     * 密码是明文或者密文的显示
     */
    public void pwdShow() {
        // Only the masked password type (text class plus password variation) is switched to the
        // visible one. Any other input type, including the visible password type set by this
        // method, takes the else branch, so each call flips between the two.
        if (forgetPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            forgetPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            forgetPassword.setSelection(forgetPassword.getText().length());
        } else {
            forgetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            forgetPassword.setSelection(forgetPassword.getText().length());
        }
    }

    /**
     * Judge whether mobile phone number is legal
     *
     * @param mobiles phone number
     * @return If true is returned, the validation succeeds, otherwise fails
     */
    public static boolean isMobile(String mobiles) {
        // Null or empty returns false before matches is called. Otherwise the whole string must be
        // a 1, then a digit from 1 to 9, then nine more digits, 11 in all. For example,
        // "13812345678" passes, "10812345678" fails on its second digit and "1381234567" fails
        // with only ten digits.
        if (TextUtils.isEmpty(mobiles))
            return false;
        return mobiles.matches("[1][123456789]\\d{9}");
    }

    /**
     * Posts the three fields to API_FORGOT_PASSWORD and passes this activity to postRequest.
     */
    private void forgotPassword(String mobile, String code, String password) {
        Map<String, String> map = new HashMap();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", code);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_FORGOT_PASSWORD, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body gets a generic retry toast and is not parsed.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // The catch below receives several failures: the cast fails if the body is
                    // JSON but not an object, the parse fails on malformed text, and getAsString
                    // or getAsInt fails if error_code or success_msg is missing. In every such
                    // case the exception is only printed and the user sees no message.
                    JsonObject rootObj = (JsonObject) new JsonParser().parse(response);
                    // The presence of error_msg alone selects the error branch, and error_code
                    // must then be present too.
                    if (rootObj.has("error_msg")) {
                        String errorMsg = rootObj.get("error_msg").getAsString();
                        int errorCode = rootObj.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        String successMsg = rootObj.get("success_msg").getAsString();
                        toastShort(successMsg);
                        // finish runs after startActivity, so going back from the login screen
                        // does not land on this form again.
                        Intent intent = new Intent(ForgetPasswordActivity.this, MobileLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same SMS request as ResistActivity, differing only in type, which is
     * forgot_password here.
     */
    private void smscodeSend(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "forgot_password");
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
                        // The countdown begins only after a reply without error_msg, so an empty,
                        // failed or unparsable reply never starts it.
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
        // Runs after the base teardown and cancels timeCount, whether or not a successful
        // smscodeSend ever started it.
        timeCount.cancel();
    }


}
