/*
 * Lets the user change their password. The three inputs are only checked for emptiness and are
 * then posted as "old_password", "password" and "confirm_password" to the modify-password
 * endpoint. The two new-password fields are not compared here, so both are sent as typed. The
 * reply is handled as on the other settings screens: a toast for an empty body, handleErrorMsg
 * when "error_msg" is present, and otherwise a toast with "success_msg" before finish closes the
 * screen.
 */
package com.renbevo.mylive.ucenter.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText old_password;
    private EditText password;
    private EditText confirm_password;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.fg_change_password;
    }

    @Override
    public void initView() {

        old_password = findViewById(R.id.old_password);
        password = findViewById(R.id.password);
        confirm_password = findViewById(R.id.confirm_password);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                modifySubmit();
                break;
        }
    }

    private void modifySubmit() {

        // Values are read untrimmed, so leading or trailing spaces are part of what is sent.
        String old_pwd = old_password.getText().toString();
        String pwd = password.getText().toString();
        String confirm = confirm_password.getText().toString();

        // If any of the three fields is empty, nothing is sent. For example, filling only the old
        // and new password shows the incomplete-data toast.
        if (TextUtils.isEmpty(old_pwd) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)) {
            toastShort("数据不完整");
            return;
        }



        Map<String,String> map = new HashMap<>();
        map.put("old_password",old_pwd);
        map.put("password",pwd);
        // The confirm value is sent alongside the new password, without any local equality check.
        map.put("confirm_password",confirm);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_MODIFY_PASSWORD, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                // An empty body shows a generic toast, and the screen stays open with its input.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                // Failure is signalled by "error_msg" with a paired "error_code" read as an int.
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {

                    toastShort(jsonObject.get("success_msg").getAsString());
                    // The screen closes only after a success reply; on an error the typed values
                    // remain so the user can correct them.
                    finish();
                }
            }
        });


    }
}
