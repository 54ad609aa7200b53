/*
 * Collects an account value and a name from two text fields, posts them as a binding request, and
 * closes the screen on success. initView wires the bind button to onClick, which calls submit.
 * submit checks that both fields are filled, builds the parameter map and sends it through
 * HttpUtil to Config's API_BIND_WITHDRAW_ACCOUNT. The callback parses the reply as a JSON object
 * and either passes error_msg and error_code to handleErrorMsg or toasts success_msg and finishes.
 */
package com.renbevo.mylive.ucenter.packet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields are read only when submit runs, so their text at tap time is what gets sent.
     */
    private EditText ali_pay,real_name;
    private TextView bind_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_account_binding;
    }

    @Override
    public void initView() {
        bind_button = findViewById(R.id.bind_button);
        bind_button.setOnClickListener(this);

        ali_pay = findViewById(R.id.ali_pay);
        real_name = findViewById(R.id.real_name);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the bind button, so any other id falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.bind_button:
                submit();
                break;
        }
    }

    private void submit() {
        String alipay = ali_pay.getText().toString();
        String r_name = real_name.getText().toString();
        // Either empty field stops the request with the same toast. TextUtils.isEmpty treats
        // whitespace-only text as non-empty, so such input passes.
        if (TextUtils.isEmpty(alipay)){
            toastShort("数据不能为空");
            return;
        }
        if (TextUtils.isEmpty(r_name)){
            toastShort("数据不能为空");
            return;
        }

        // The keys cross over: real_name text is sent as alipay_name and ali_pay text is sent as
        // alipay_account.
        Map<String,String> params = new HashMap<>();
        params.put("alipay_name",r_name);
        params.put("alipay_account",alipay);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_BIND_WITHDRAW_ACCOUNT, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e,int code) {
                super.onError(call, e,code);
            }
            @Override
            public void onResponse(String response,int code) {
                super.onResponse(response,code);

                // An empty body counts as a failed request and leaves the screen open with the
                // entered values.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonParser parser = new JsonParser();
                    // A reply that is not a JSON object, or a success reply without success_msg,
                    // throws inside this try, and the exception message is toasted instead.
                    JsonObject json = (JsonObject) parser.parse(response);
                    if (json.has("error_msg")){
                        handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                    }else {
                        toastShort(json.get("success_msg").getAsString());
                        // finish runs only after a reply without error_msg, so a server-side error
                        // keeps the form open for another attempt.
                        finish();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
}
